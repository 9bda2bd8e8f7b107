/*
 * Routes Realm persistence work for 28 model classes to per-class code, picking a branch by
 * comparing the object's class with each model class, or its superclass when the object is a
 * RealmObjectProxy. copyOrUpdate builds managed objects through OsObjectBuilder and returns one.
 * insert and insertOrUpdate write straight into native tables and return nothing. All three take a
 * caller-supplied cache so that a source object reached more than once resolves to one target.
 * getModelClasses, getExpectedObjectSchemaInfoMap and createColumnInfo describe the schema, h
 * names a class, and k builds an object between filling and clearing the thread's object context;
 * an unlisted class ends in the library's missing-proxy exception.
 */
package io.realm;

import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm;
import br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm;
import br.com.bradafen.forms.services.FormDinamicoEnvioRealm;
import br.com.bradafen.forms.services.FormDinamicoResponseRealm;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.forms.services.PhotoRequestRealm;
import br.com.bradafen.forms.services.UseTermsRealm;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.realmobjects.ComboRealm;
import br.com.bradafen.model.realmobjects.ExameEvolutivoRealm;
import br.com.bradafen.model.realmobjects.ExameImagemRealm;
import br.com.bradafen.model.realmobjects.ExameItemRealm;
import br.com.bradafen.model.realmobjects.ExameLocalRealm;
import br.com.bradafen.model.realmobjects.ExameRealm;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;
import br.com.bradafen.model.realmobjects.MensagemRealm;
import br.com.bradafen.model.realmobjects.MessagePriorityRealm;
import br.com.bradafen.model.realmobjects.ParameterRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.model.realmobjects.ProfileUsuarioRealm;
import br.com.bradafen.model.realmobjects.QRCodeRealm;
import br.com.bradafen.model.realmobjects.RealmString;
import br.com.bradafen.model.realmobjects.ValueToSaveRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Info;
import br.com.bradafen.model.ws.Item;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Six of the overridden operations (copyOrUpdate, createColumnInfo, insert, insertOrUpdate, h and
 * k) dispatch through chains of Class.equals tests over the same model classes. Adding a model
 * class therefore means adding a branch to each chain, an entry to MODEL_CLASSES and an entry to
 * the schema map. A class left out of one chain reaches that chain's final missing-proxy throw,
 * even if the other chains accept it.
 */
@RealmModule
@SuppressWarnings("all")
class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of the model classes this mediator serves, built once in the static block below.
     * The dispatch chains in the methods test for these same classes. getModelClasses hands this
     * set out directly, so it is the single source callers see.
     */
    public static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The capacity of 28 is a sizing hint equal to the number of add calls that follow; it
        // does not limit the set. Each add names a distinct class, so the set ends with 28
        // members.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(28);
        modelClasses.add(br.com.bradafen.forms.FormDinamicoRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.FormDinamicoEmbarcadoAnswersRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.FormDinamicoEmbarcadoRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.FormDinamicoEnvioRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.FormDinamicoResponseRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.ItemAlarmeRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.PhotoRequestRealm.class);
        modelClasses.add(br.com.bradafen.forms.services.UseTermsRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ActionRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.AppInfoRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ComboRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameEvolutivoRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameImagemRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameItemRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameLocalRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ExameRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.LocaisUsuarioRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.MensagemRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.MessagePriorityRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ParameterRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.PathRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ProfileUsuarioRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.QRCodeRealm.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.RealmString.class);
        modelClasses.add(br.com.bradafen.model.realmobjects.ValueToSaveRealm.class);
        modelClasses.add(br.com.bradafen.model.ws.Detail.class);
        modelClasses.add(br.com.bradafen.model.ws.Info.class);
        modelClasses.add(br.com.bradafen.model.ws.Item.class);
        // Wrapping with Collections.unmodifiableSet makes add, remove or clear on MODEL_CLASSES
        // throw UnsupportedOperationException. The static block runs once, when the class is
        // initialised, before any instance or caller can read the field.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Copies one object into targetRealm and returns the object that represents it there. Steps
     * per class: find the model class, refuse objects managed on another thread, return objects
     * already in the same Realm file unchanged, reuse a cached result, optionally look up an
     * existing row by primary key and overwrite it, or otherwise create a new row. Most classes
     * are handled by delegate c methods that receive the same cache and flags. Two labelled blocks
     * carry the outcome: copyDone exits with result already set, and modelCopied exits to a shared
     * cast of copied.
     */
    @Override
    public final RealmModel copyOrUpdate(Realm targetRealm, RealmModel object, boolean update, HashMap cache, Set flags) {
        // For a RealmObjectProxy instance the model class is taken as its direct superclass; any
        // other object is treated as its own model class. The choice decides which branch below
        // runs, so an unmanaged FormDinamicoRealm and a managed one reach the same branch.
        Class superclass;
        if (object instanceof RealmObjectProxy) {
            superclass = object.getClass().getSuperclass();
        } else {
            superclass = object.getClass();
        }
        // FormDinamicoRealm is tested first and handled by the else part at the end of the method.
        // Every other class runs through the chain that begins just below.
        boolean equals = superclass.equals(FormDinamicoRealm.class);
        // existing receives the object built for a row found by a primary-key lookup.
        // updateExisting becomes true only when update was requested and that lookup found a row,
        // and it selects overwriting that row instead of creating one.
        RealmObject existing = null;
        boolean updateExisting = false;
        // Declared as Object because the raw Class.cast returns Object. Paths that finish early
        // set it and break copyDone; the others leave their outcome in copied and set it at the
        // cast after the modelCopied block.
        Object result;
        // Breaking copyDone jumps straight to the return with result already assigned, skipping
        // the shared cast of copied.
        copyDone: {
            RealmObject copied;
            // Breaking modelCopied skips the rest of the branch while copied still refers to the
            // input object, so the cast after this block returns the input unchanged. Branches
            // that keep their outcome in copied use this to handle an object that already lives in
            // the target file.
            modelCopied: {
                RealmObject created;
                if (!equals) {
                    RealmObject copy;
                    RealmObject newProxy;
                    // Embedded-answers branch, keyed by hashFormParameters in column f, with 11
                    // string fields and one boolean. It keeps its outcome in copy and leaves
                    // through its own break of copyDone rather than the shared cast.
                    if (superclass.equals(FormDinamicoEmbarcadoAnswersRealm.class)) {
                        // Column indices are read from the target realm's schema, so every index
                        // passed to the builder below belongs to the target table.
                        j0_2.a_2 columnInfo = (j0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoEmbarcadoAnswersRealm.class);
                        FormDinamicoEmbarcadoAnswersRealm realm = (FormDinamicoEmbarcadoAnswersRealm) object;
                        copy = realm;
                        OsObjectSchemaInfo expectedSchema = j0_2.c;
                        // Only a proxy is checked for ownership; a plain unmanaged object goes
                        // straight to the cache lookup and copy.
                        if (copy instanceof RealmObjectProxy) {
                            RealmObjectProxy proxy = (RealmObjectProxy) copy;
                            // A proxy whose state holds no realm is treated like an unmanaged
                            // object and copied. Only a proxy attached to some realm is checked
                            // for thread and path.
                            if (proxy.realmGet$proxyState().realm != null) {
                                BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                                // The thread test comes before the path test, so an object from
                                // the same Realm file but a different thread still throws instead
                                // of being returned.
                                if (otherRealm.threadId != targetRealm.threadId) {
                                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                }
                                // Equal canonical paths mean the object is already stored in the
                                // target file, so it is returned as is: no cache entry is made and
                                // nothing is written.
                                if (otherRealm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                                    result = superclass.cast(copy);
                                    break copyDone;
                                }
                            }
                        }
                        // The thread's object context is read from BaseRealm.objectContext; the
                        // lookup path below uses this read, and the create path reads the holder
                        // again on the same thread.
                        ThreadLocal contextHolder = BaseRealm.objectContext;
                        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                        // The cache maps each source object to the object already produced for it
                        // during this call tree. A hit means this source was handled before, so
                        // the earlier result is reused and no second row is written.
                        RealmObjectProxy cached = (RealmObjectProxy) cache.get(copy);
                        if (cached != null) {
                            copy = (FormDinamicoEmbarcadoAnswersRealm) cached;
                        } else {
                            // With update, the primary key is looked up first. A null
                            // hashFormParameters is searched with findFirstNull, so it matches the
                            // first row whose key column is null; a non-null key is matched with
                            // findFirstString. No match gives -1 and creation proceeds.
                            if (update) {
                                Table table = targetRealm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
                                long pkColumn = columnInfo.f;
                                String primaryKey = realm.realmGet$hashFormParameters();
                                long rowIndex;
                                if (primaryKey == null) {
                                    rowIndex = table.findFirstNull(pkColumn);
                                } else {
                                    rowIndex = table.findFirstString(pkColumn, primaryKey);
                                }
                                // -1 is the not-found result of both find calls; any other value
                                // is the index of the matching row.
                                if (rowIndex != -1L) {
                                    j0_2 proxyObject;
                                    // The object for the found row is constructed between b and
                                    // clear on the thread's object context. The finally block
                                    // guarantees clear runs even when construction throws.
                                    try {
                                        objectContext.b(targetRealm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                                        proxyObject = new j0_2();
                                        // Caching the found object under the source means a
                                        // repeated reference to this source reuses it.
                                        cache.put(copy, proxyObject);
                                    } finally {
                                        objectContext.clear();
                                    }
                                    existing = proxyObject;
                                    // update is true whenever this line runs, so updateExisting
                                    // becomes true exactly when a row was found. With no match it
                                    // stays false and a new row is created below.
                                    updateExisting = update;
                                }
                            } else {
                                updateExisting = update;
                            }
                            // Create path: the cache is consulted once more, and only a source
                            // with no entry gets a new row holding all 12 fields.
                            if (!updateExisting) {
                                RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(copy);
                                if (cachedCopy != null) {
                                    copy = (FormDinamicoEmbarcadoAnswersRealm) cachedCopy;
                                } else {
                                    Table table = targetRealm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
                                    // The builder is made for the target table with columnInfo.e
                                    // and the caller's flags, and each following add call stages
                                    // one field by its column index. The row comes into being only
                                    // when createNewObject is called below.
                                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                    // hashFormParameters is written to column f, the same column
                                    // the update lookup searched, so a later copyOrUpdate with
                                    // update finds this row.
                                    builder.addString(columnInfo.f, realm.realmGet$hashFormParameters());
                                    builder.addString(columnInfo.g, realm.realmGet$userId());
                                    builder.addString(columnInfo.h, realm.realmGet$companyId());
                                    builder.addString(columnInfo.i, realm.realmGet$formId());
                                    builder.addString(columnInfo.j, realm.realmGet$rootParentId());
                                    builder.addString(columnInfo.k, realm.realmGet$identifier());
                                    builder.addString(columnInfo.l, realm.realmGet$jsonFormDinamico());
                                    builder.addString(columnInfo.m, realm.realmGet$lastUpdate());
                                    builder.addString(columnInfo.n, realm.realmGet$serviceId());
                                    builder.addString(columnInfo.o, realm.realmGet$numeroOrdem());
                                    builder.addString(columnInfo.p, realm.realmGet$status());
                                    // autoLocation is the one boolean field and goes in the last
                                    // column, q, after the eleven strings.
                                    builder.addBoolean(columnInfo.q, realm.realmGet$autoLocation());
                                    // createNewObject returns the new row as an UncheckedRow,
                                    // which is then wrapped by constructing the object between b
                                    // and clear on the context.
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    context.b(targetRealm, row, targetRealm.schema.getColumnInfo(FormDinamicoEmbarcadoAnswersRealm.class),
                                            Collections.emptyList());
                                    newProxy = new j0_2();
                                    context.clear();
                                    // The new object is cached under the source before being
                                    // returned, so later references to the same source in this
                                    // call tree get this object.
                                    cache.put(copy, newProxy);
                                    copy = newProxy;
                                }
                            } else {
                                // Update path: the builder rewrites all 12 fields of the found
                                // row, primary key included, from the source object. The object
                                // for that row, stored earlier in existing, is returned instead of
                                // a new one.
                                Table table = targetRealm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
                                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                builder.addString(columnInfo.f, realm.realmGet$hashFormParameters());
                                builder.addString(columnInfo.g, realm.realmGet$userId());
                                builder.addString(columnInfo.h, realm.realmGet$companyId());
                                builder.addString(columnInfo.i, realm.realmGet$formId());
                                builder.addString(columnInfo.j, realm.realmGet$rootParentId());
                                builder.addString(columnInfo.k, realm.realmGet$identifier());
                                builder.addString(columnInfo.l, realm.realmGet$jsonFormDinamico());
                                builder.addString(columnInfo.m, realm.realmGet$lastUpdate());
                                builder.addString(columnInfo.n, realm.realmGet$serviceId());
                                builder.addString(columnInfo.o, realm.realmGet$numeroOrdem());
                                builder.addString(columnInfo.p, realm.realmGet$status());
                                builder.addBoolean(columnInfo.q, realm.realmGet$autoLocation());
                                // updateExistingObject writes the staged values into the existing
                                // row; unlike createNewObject, no new row is added.
                                builder.updateExistingObject();
                                copy = existing;
                            }
                        }
                        // Both the create and update paths end here. The cast checks the produced
                        // object against the model class before it leaves through copyDone.
                        result = superclass.cast(copy);
                        break copyDone;
                    }
                    // Embedded-form branch, keyed by rootParentId in column f, with six strings
                    // and a boolean. It tests updateExisting before the create path and keeps its
                    // outcome in copied for the shared cast at the end.
                    if (superclass.equals(FormDinamicoEmbarcadoRealm.class)) {
                        l0_2.a_2 columnInfo = (l0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoEmbarcadoRealm.class);
                        FormDinamicoEmbarcadoRealm realm = (FormDinamicoEmbarcadoRealm) object;
                        copied = realm;
                        OsObjectSchemaInfo expectedSchema = l0_2.c;
                        if (copied instanceof RealmObjectProxy) {
                            RealmObjectProxy proxy = (RealmObjectProxy) copied;
                            if (proxy.realmGet$proxyState().realm != null) {
                                BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                                if (otherRealm.threadId != targetRealm.threadId) {
                                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                }
                                if (otherRealm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                                    // Same Realm file: breaking modelCopied leaves copied as the
                                    // input object, which the shared cast returns unchanged.
                                    break modelCopied;
                                }
                            }
                        }
                        ThreadLocal contextHolder = BaseRealm.objectContext;
                        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                        RealmObjectProxy cached = (RealmObjectProxy) cache.get(copied);
                        if (cached != null) {
                            copied = (FormDinamicoEmbarcadoRealm) cached;
                        } else {
                            if (update) {
                                Table table = targetRealm.getTable(FormDinamicoEmbarcadoRealm.class);
                                long pkColumn = columnInfo.f;
                                // rootParentId is the searched key. A source whose rootParentId is
                                // null matches the first row with a null key, and its fields then
                                // overwrite that row.
                                String primaryKey = realm.realmGet$rootParentId();
                                long rowIndex;
                                if (primaryKey == null) {
                                    rowIndex = table.findFirstNull(pkColumn);
                                } else {
                                    rowIndex = table.findFirstString(pkColumn, primaryKey);
                                }
                                if (rowIndex != -1L) {
                                    l0_2 proxyObject;
                                    try {
                                        // As in the other lookups, construction sits between b and
                                        // clear, and finally makes sure clear runs.
                                        objectContext.b(targetRealm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                                        proxyObject = new l0_2();
                                        cache.put(copied, proxyObject);
                                    } finally {
                                        objectContext.clear();
                                    }
                                    existing = proxyObject;
                                    updateExisting = update;
                                }
                            } else {
                                updateExisting = update;
                            }
                            // Update first: with a found row, all seven fields are written into it
                            // with updateExistingObject and copied switches to the existing
                            // object.
                            if (updateExisting) {
                                Table table = targetRealm.getTable(FormDinamicoEmbarcadoRealm.class);
                                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                builder.addString(columnInfo.f, realm.realmGet$rootParentId());
                                builder.addString(columnInfo.g, realm.realmGet$identifierUnique());
                                builder.addString(columnInfo.h, realm.realmGet$hash());
                                builder.addString(columnInfo.i, realm.realmGet$jsonFormDinamico());
                                builder.addString(columnInfo.j, realm.realmGet$userId());
                                builder.addString(columnInfo.k, realm.realmGet$companyId());
                                builder.addBoolean(columnInfo.l, realm.realmGet$autoLocation());
                                builder.updateExistingObject();
                                copied = existing;
                            } else {
                                // Create path: a source with no cache entry gets a new row with
                                // the same seven fields, and the new object is cached under the
                                // source before copied points to it.
                                RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(copied);
                                if (cachedCopy != null) {
                                    copied = (FormDinamicoEmbarcadoRealm) cachedCopy;
                                } else {
                                    Table table = targetRealm.getTable(FormDinamicoEmbarcadoRealm.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                    builder.addString(columnInfo.f, realm.realmGet$rootParentId());
                                    builder.addString(columnInfo.g, realm.realmGet$identifierUnique());
                                    builder.addString(columnInfo.h, realm.realmGet$hash());
                                    builder.addString(columnInfo.i, realm.realmGet$jsonFormDinamico());
                                    builder.addString(columnInfo.j, realm.realmGet$userId());
                                    builder.addString(columnInfo.k, realm.realmGet$companyId());
                                    builder.addBoolean(columnInfo.l, realm.realmGet$autoLocation());
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    context.b(targetRealm, row, targetRealm.schema.getColumnInfo(FormDinamicoEmbarcadoRealm.class), Collections.emptyList());
                                    created = new l0_2();
                                    context.clear();
                                    cache.put(copied, created);
                                    copied = created;
                                }
                            }
                        }
                    } else if (superclass.equals(FormDinamicoEnvioRealm.class)) {
                        n0_2.a_2 columnInfo = (n0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoEnvioRealm.class);
                        FormDinamicoEnvioRealm realm = (FormDinamicoEnvioRealm) object;
                        copied = realm;
                        OsObjectSchemaInfo expectedSchema = n0_2.d;
                        if (copied instanceof RealmObjectProxy) {
                            RealmObjectProxy proxy = (RealmObjectProxy) copied;
                            if (proxy.realmGet$proxyState().realm != null) {
                                BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                                if (otherRealm.threadId != targetRealm.threadId) {
                                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                }
                                // A same-file object leaves through modelCopied, so its existing
                                // photo request list is left as it is.
                                if (otherRealm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                                    break modelCopied;
                                }
                            }
                        }
                        ThreadLocal contextHolder = BaseRealm.objectContext;
                        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                        RealmObjectProxy cached = (RealmObjectProxy) cache.get(copied);
                        if (cached != null) {
                            copied = (FormDinamicoEnvioRealm) cached;
                        } else {
                            RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(copied);
                            if (cachedCopy != null) {
                                copied = (FormDinamicoEnvioRealm) cachedCopy;
                            } else {
                                Table table = targetRealm.getTable(FormDinamicoEnvioRealm.class);
                                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                builder.addString(columnInfo.f, realm.realmGet$userId());
                                builder.addString(columnInfo.g, realm.realmGet$scheduleId());
                                // contentId is staged with addInteger, while the three fields
                                // around it are strings.
                                builder.addInteger(columnInfo.h, realm.realmGet$contentId());
                                builder.addString(columnInfo.i, realm.realmGet$contentKey());
                                UncheckedRow row = builder.createNewObject();
                                BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) contextHolder.get();
                                context.b(targetRealm, row, targetRealm.schema.getColumnInfo(FormDinamicoEnvioRealm.class), Collections.emptyList());
                                // The new object is cached under the source before its list is
                                // filled, so any lookup of this source while the list is being
                                // copied finds the object.
                                n0_2 proxyObject = new n0_2();
                                context.clear();
                                cache.put(copied, proxyObject);
                                // A null list on the source leaves the new object's list as
                                // created. A non-null list is mirrored element by element into the
                                // new object's own list.
                                RealmList photoRequests = realm.realmGet$photoRequestRealm();
                                if (photoRequests != null) {
                                    RealmList<PhotoRequestRealm> proxyPhotoRequests = proxyObject.realmGet$photoRequestRealm();
                                    // Clearing first makes the target list hold exactly the copied
                                    // elements, in source order. Example: source list [p1, p2]
                                    // with p1 already cached gives [cached result for p1, new copy
                                    // of p2].
                                    proxyPhotoRequests.clear();
                                    for (int i = 0; i < photoRequests.size(); i++) {
                                        PhotoRequestRealm photoRequest = (PhotoRequestRealm) photoRequests.get(i);
                                        // Each element is looked up in the shared cache first;
                                        // only an element with no entry is passed to t0_2.c
                                        // together with the target realm, its column info, the
                                        // cache and flags.
                                        PhotoRequestRealm photoRequestCopy = (PhotoRequestRealm) cache.get(photoRequest);
                                        if (photoRequestCopy == null) {
                                            photoRequestCopy = t0_2.c(targetRealm, (t0_2.a_2) targetRealm.schema.getColumnInfo(PhotoRequestRealm.class), photoRequest, cache,
                                                    flags);
                                        }
                                        proxyPhotoRequests.add(photoRequestCopy);
                                    }
                                }
                                copied = proxyObject;
                            }
                        }
                    } else if (superclass.equals(FormDinamicoResponseRealm.class)) {
                        p0_2.a_2 columnInfo = (p0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoResponseRealm.class);
                        FormDinamicoResponseRealm realm = (FormDinamicoResponseRealm) object;
                        copied = realm;
                        OsObjectSchemaInfo expectedSchema = p0_2.c;
                        if (copied instanceof RealmObjectProxy) {
                            RealmObjectProxy proxy = (RealmObjectProxy) copied;
                            if (proxy.realmGet$proxyState().realm != null) {
                                BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                                if (otherRealm.threadId != targetRealm.threadId) {
                                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                }
                                if (otherRealm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                                    break modelCopied;
                                }
                            }
                        }
                        ThreadLocal contextHolder = BaseRealm.objectContext;
                        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                        RealmObjectProxy cached = (RealmObjectProxy) cache.get(copied);
                        if (cached != null) {
                            copied = (FormDinamicoResponseRealm) cached;
                        } else {
                            RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(copied);
                            if (cachedCopy != null) {
                                copied = (FormDinamicoResponseRealm) cachedCopy;
                            } else {
                                Table table = targetRealm.getTable(FormDinamicoResponseRealm.class);
                                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                builder.addString(columnInfo.f, realm.realmGet$id());
                                builder.addString(columnInfo.g, realm.realmGet$jsonFormDinamico());
                                UncheckedRow row = builder.createNewObject();
                                BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) contextHolder.get();
                                context.b(targetRealm, row, targetRealm.schema.getColumnInfo(FormDinamicoResponseRealm.class), Collections.emptyList());
                                created = new p0_2();
                                context.clear();
                                cache.put(copied, created);
                                // copied now refers to the new object and leaves through the
                                // shared cast after the modelCopied block.
                                copied = created;
                            }
                        }
                    } else {
                        // The negated test sends ItemAlarmeRealm to the block after this if, while
                        // the delegated classes and the inline ComboRealm and UseTermsRealm
                        // branches are handled inside it.
                        if (!superclass.equals(ItemAlarmeRealm.class)) {
                            RealmObject delegated;
                            // PhotoRequestRealm is copied entirely by t0_2.c, which receives the
                            // cache and flags but not the update flag.
                            if (superclass.equals(PhotoRequestRealm.class)) {
                                delegated = t0_2.c(targetRealm, (t0_2.a_2) targetRealm.schema.getColumnInfo(PhotoRequestRealm.class), (PhotoRequestRealm) object,
                                        cache, flags);
                                result = superclass.cast(delegated);
                                break copyDone;
                            }
                            // Negated again: UseTermsRealm is handled in the else part near the
                            // end of this block, and every other class continues below.
                            if (!superclass.equals(UseTermsRealm.class)) {
                                // Delegates split into two groups by signature: ActionRealm,
                                // AppInfoRealm, ExameItemRealm, ExameLocalRealm, ExameRealm,
                                // MensagemRealm, PathRealm, QRCodeRealm and Item receive the
                                // update flag; the others are called without it. Each delegate
                                // gets the target realm's column info for its class.
                                if (superclass.equals(ActionRealm.class)) {
                                    delegated = x0_2.c(targetRealm, (x0_2.a_2) targetRealm.schema.getColumnInfo(ActionRealm.class), (ActionRealm) object, update, cache,
                                            flags);
                                    result = superclass.cast(delegated);
                                    break copyDone;
                                }
                                if (superclass.equals(AppInfoRealm.class)) {
                                    delegated = z0_2.c(targetRealm, (z0_2.a_2) targetRealm.schema.getColumnInfo(AppInfoRealm.class), (AppInfoRealm) object, update, cache,
                                            flags);
                                    result = superclass.cast(delegated);
                                    break copyDone;
                                }
                                // ComboRealm is handled inline after this if; the remaining 17
                                // classes are delegated in the chain inside it and share one cast
                                // and break.
                                if (!superclass.equals(ComboRealm.class)) {
                                    if (superclass.equals(ExameEvolutivoRealm.class)) {
                                        delegated = d1_2.c(targetRealm, (d1_2.a_2) targetRealm.schema.getColumnInfo(ExameEvolutivoRealm.class),
                                                (ExameEvolutivoRealm) object, cache, flags);
                                    } else if (superclass.equals(ExameImagemRealm.class)) {
                                        delegated = f1.c(targetRealm, (f1.a_2) targetRealm.schema.getColumnInfo(ExameImagemRealm.class), (ExameImagemRealm) object,
                                                cache, flags);
                                    } else if (superclass.equals(ExameItemRealm.class)) {
                                        delegated = h1_2.c(targetRealm, (h1_2.a_2) targetRealm.schema.getColumnInfo(ExameItemRealm.class), (ExameItemRealm) object,
                                                update, cache, flags);
                                    } else if (superclass.equals(ExameLocalRealm.class)) {
                                        delegated = j1_2.c(targetRealm, (j1_2.a_2) targetRealm.schema.getColumnInfo(ExameLocalRealm.class),
                                                (ExameLocalRealm) object, update, cache, flags);
                                    } else if (superclass.equals(ExameRealm.class)) {
                                        delegated = l1_2.c(targetRealm, (l1_2.a_2) targetRealm.schema.getColumnInfo(ExameRealm.class), (ExameRealm) object, update, cache,
                                                flags);
                                    } else if (superclass.equals(LocaisUsuarioRealm.class)) {
                                        delegated = n1_2.c(targetRealm, (n1_2.a_2) targetRealm.schema.getColumnInfo(LocaisUsuarioRealm.class),
                                                (LocaisUsuarioRealm) object, cache, flags);
                                    } else if (superclass.equals(MensagemRealm.class)) {
                                        delegated = p1_2.c(targetRealm, (p1_2.a_2) targetRealm.schema.getColumnInfo(MensagemRealm.class), (MensagemRealm) object, update,
                                                cache, flags);
                                    } else if (superclass.equals(MessagePriorityRealm.class)) {
                                        delegated = r1_2.c(targetRealm, (r1_2.a_2) targetRealm.schema.getColumnInfo(MessagePriorityRealm.class),
                                                (MessagePriorityRealm) object, cache, flags);
                                    } else if (superclass.equals(ParameterRealm.class)) {
                                        delegated = t1_2.c(targetRealm, (t1_2.a_2) targetRealm.schema.getColumnInfo(ParameterRealm.class), (ParameterRealm) object,
                                                cache, flags);
                                    } else if (superclass.equals(PathRealm.class)) {
                                        delegated = v1_2.c(targetRealm, (v1_2.a_2) targetRealm.schema.getColumnInfo(PathRealm.class), (PathRealm) object, update, cache,
                                                flags);
                                    } else if (superclass.equals(ProfileUsuarioRealm.class)) {
                                        delegated = x1_2.c(targetRealm, (x1_2.a_2) targetRealm.schema.getColumnInfo(ProfileUsuarioRealm.class),
                                                (ProfileUsuarioRealm) object, cache, flags);
                                    } else if (superclass.equals(QRCodeRealm.class)) {
                                        delegated = z1_2.c(targetRealm, (z1_2.a_2) targetRealm.schema.getColumnInfo(QRCodeRealm.class), (QRCodeRealm) object, update,
                                                cache, flags);
                                    } else if (superclass.equals(RealmString.class)) {
                                        delegated = b2_2.c(targetRealm, (b2_2.a_2) targetRealm.schema.getColumnInfo(RealmString.class), (RealmString) object, cache,
                                                flags);
                                    } else if (superclass.equals(ValueToSaveRealm.class)) {
                                        delegated = d2_2.c(targetRealm, (d2_2.a_2) targetRealm.schema.getColumnInfo(ValueToSaveRealm.class),
                                                (ValueToSaveRealm) object, cache, flags);
                                    } else if (superclass.equals(Detail.class)) {
                                        delegated = f2_2.c(targetRealm, (f2_2.a_2) targetRealm.schema.getColumnInfo(Detail.class), (Detail) object, cache, flags);
                                    } else if (superclass.equals(Info.class)) {
                                        delegated = h2_2.c(targetRealm, (h2_2.a_2) targetRealm.schema.getColumnInfo(Info.class), (Info) object, cache, flags);
                                    } else {
                                        // Item is the last class in this chain. A class that
                                        // reaches here unmatched, even one that passed the earlier
                                        // equals tests, gets the missing-proxy exception from
                                        // RealmProxyMediator.
                                        if (!superclass.equals(Item.class)) {
                                            throw RealmProxyMediator.getMissingProxyClassException(superclass);
                                        }
                                        delegated = j2_2.c(targetRealm, (j2_2.a_2) targetRealm.schema.getColumnInfo(Item.class), (Item) object, update, cache, flags);
                                    }
                                    // One cast and break of copyDone serve all 17 delegates of
                                    // this chain, so a new delegate only needs its own else-if
                                    // above.
                                    result = superclass.cast(delegated);
                                    break copyDone;
                                }
                                // Combo branch, keyed by id in column f, with five strings: id,
                                // userId, companyId, hash and comboJson. It leaves through the
                                // shared statement after the UseTermsRealm else, not from inside
                                // its own block.
                                b1_2.a_2 columnInfo = (b1_2.a_2) targetRealm.schema.getColumnInfo(ComboRealm.class);
                                ComboRealm realm = (ComboRealm) object;
                                copy = realm;
                                OsObjectSchemaInfo expectedSchema = b1_2.c;
                                if (copy instanceof RealmObjectProxy) {
                                    RealmObjectProxy proxy = (RealmObjectProxy) copy;
                                    if (proxy.realmGet$proxyState().realm != null) {
                                        BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                                        if (otherRealm.threadId != targetRealm.threadId) {
                                            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                        }
                                        if (otherRealm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                                            // A same-file ComboRealm returns here directly, before
                                            // the cache lookup.
                                            result = superclass.cast(copy);
                                            break copyDone;
                                        }
                                    }
                                }
                                ThreadLocal contextHolder = BaseRealm.objectContext;
                                BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                RealmObjectProxy cached = (RealmObjectProxy) cache.get(copy);
                                if (cached != null) {
                                    copy = (ComboRealm) cached;
                                } else {
                                    if (update) {
                                        Table table = targetRealm.getTable(ComboRealm.class);
                                        long pkColumn = columnInfo.f;
                                        // A null id is searched with findFirstString's counterpart
                                        // findFirstNull, so it matches the first row with a null
                                        // key, the same rule as the other string keys.
                                        String primaryKey = realm.realmGet$id();
                                        long rowIndex;
                                        if (primaryKey == null) {
                                            rowIndex = table.findFirstNull(pkColumn);
                                        } else {
                                            rowIndex = table.findFirstString(pkColumn, primaryKey);
                                        }
                                        if (rowIndex != -1L) {
                                            b1_2 proxyObject;
                                            try {
                                                objectContext.b(targetRealm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                                                proxyObject = new b1_2();
                                                cache.put(copy, proxyObject);
                                            } finally {
                                                objectContext.clear();
                                            }
                                            existing = proxyObject;
                                            updateExisting = update;
                                        }
                                    } else {
                                        updateExisting = update;
                                    }
                                    // With a found row, the five fields are written into it and
                                    // copy switches to the existing object; otherwise the create
                                    // path below runs.
                                    if (updateExisting) {
                                        Table table = targetRealm.getTable(ComboRealm.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                        builder.addString(columnInfo.f, realm.realmGet$id());
                                        builder.addString(columnInfo.g, realm.realmGet$userId());
                                        builder.addString(columnInfo.h, realm.realmGet$companyId());
                                        builder.addString(columnInfo.i, realm.realmGet$hash());
                                        builder.addString(columnInfo.j, realm.realmGet$comboJson());
                                        builder.updateExistingObject();
                                        copy = existing;
                                    } else {
                                        RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(copy);
                                        if (cachedCopy != null) {
                                            copy = (ComboRealm) cachedCopy;
                                        } else {
                                            Table table = targetRealm.getTable(ComboRealm.class);
                                            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                            builder.addString(columnInfo.f, realm.realmGet$id());
                                            builder.addString(columnInfo.g, realm.realmGet$userId());
                                            builder.addString(columnInfo.h, realm.realmGet$companyId());
                                            builder.addString(columnInfo.i, realm.realmGet$hash());
                                            builder.addString(columnInfo.j, realm.realmGet$comboJson());
                                            UncheckedRow row = builder.createNewObject();
                                            BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) contextHolder.get();
                                            context.b(targetRealm, row, targetRealm.schema.getColumnInfo(ComboRealm.class), Collections.emptyList());
                                            b1_2 proxyObject = new b1_2();
                                            context.clear();
                                            // The new ComboRealm object is cached under the
                                            // source, then replaces copy as the result.
                                            cache.put(copy, proxyObject);
                                            copy = proxyObject;
                                        }
                                    }
                                }
                            } else {
                                // Terms branch, keyed by id in column f. It stages 14 strings and
                                // two booleans, alertUnusableAppLabel in column o and accept in
                                // column t, in the same order on the update and create paths.
                                v0_2.a_2 columnInfo = (v0_2.a_2) targetRealm.schema.getColumnInfo(UseTermsRealm.class);
                                UseTermsRealm realm = (UseTermsRealm) object;
                                copy = realm;
                                OsObjectSchemaInfo expectedSchema = v0_2.c;
                                if (copy instanceof RealmObjectProxy) {
                                    RealmObjectProxy proxy = (RealmObjectProxy) copy;
                                    if (proxy.realmGet$proxyState().realm != null) {
                                        BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                                        if (otherRealm.threadId != targetRealm.threadId) {
                                            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                        }
                                        if (otherRealm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                                            result = superclass.cast(copy);
                                            break copyDone;
                                        }
                                    }
                                }
                                ThreadLocal contextHolder = BaseRealm.objectContext;
                                BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                                RealmObjectProxy cached = (RealmObjectProxy) cache.get(copy);
                                if (cached != null) {
                                    copy = (UseTermsRealm) cached;
                                } else {
                                    if (update) {
                                        Table table = targetRealm.getTable(UseTermsRealm.class);
                                        long pkColumn = columnInfo.f;
                                        // id is the searched key; the same value is staged again
                                        // into column f on both write paths below.
                                        String primaryKey = realm.realmGet$id();
                                        long rowIndex;
                                        if (primaryKey == null) {
                                            rowIndex = table.findFirstNull(pkColumn);
                                        } else {
                                            rowIndex = table.findFirstString(pkColumn, primaryKey);
                                        }
                                        if (rowIndex != -1L) {
                                            v0_2 proxyObject;
                                            try {
                                                objectContext.b(targetRealm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                                                proxyObject = new v0_2();
                                                cache.put(copy, proxyObject);
                                            } finally {
                                                objectContext.clear();
                                            }
                                            existing = proxyObject;
                                            updateExisting = update;
                                        }
                                    } else {
                                        updateExisting = update;
                                    }
                                    // A found row is overwritten with all 16 fields and copy
                                    // switches to the existing object.
                                    if (updateExisting) {
                                        Table table = targetRealm.getTable(UseTermsRealm.class);
                                        OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                        builder.addString(columnInfo.f, realm.realmGet$id());
                                        builder.addString(columnInfo.g, realm.realmGet$userId());
                                        builder.addString(columnInfo.h, realm.realmGet$appId());
                                        builder.addString(columnInfo.i, realm.realmGet$appCompanyId());
                                        builder.addString(columnInfo.j, realm.realmGet$alertLinkText());
                                        builder.addString(columnInfo.k, realm.realmGet$alertCheckText());
                                        builder.addString(columnInfo.l, realm.realmGet$alertTitleText());
                                        builder.addString(columnInfo.m, realm.realmGet$alertAcceptButtonText());
                                        builder.addString(columnInfo.n, realm.realmGet$alertAcceptLaterButtonText());
                                        builder.addBoolean(columnInfo.o, realm.realmGet$alertUnusableAppLabel());
                                        builder.addString(columnInfo.p, realm.realmGet$version());
                                        builder.addString(columnInfo.q, realm.realmGet$link());
                                        builder.addString(columnInfo.r, realm.realmGet$alertLevel());
                                        builder.addString(columnInfo.s, realm.realmGet$acceptAt());
                                        builder.addBoolean(columnInfo.t, realm.realmGet$accept());
                                        builder.addString(columnInfo.u, realm.realmGet$alertIcon());
                                        builder.updateExistingObject();
                                        copy = existing;
                                    } else {
                                        RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(copy);
                                        if (cachedCopy != null) {
                                            copy = (UseTermsRealm) cachedCopy;
                                        } else {
                                            // Create path: a new row holding all 16 fields is
                                            // created, wrapped, cached under the source and made
                                            // the result.
                                            Table table = targetRealm.getTable(UseTermsRealm.class);
                                            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                            builder.addString(columnInfo.f, realm.realmGet$id());
                                            builder.addString(columnInfo.g, realm.realmGet$userId());
                                            builder.addString(columnInfo.h, realm.realmGet$appId());
                                            builder.addString(columnInfo.i, realm.realmGet$appCompanyId());
                                            builder.addString(columnInfo.j, realm.realmGet$alertLinkText());
                                            builder.addString(columnInfo.k, realm.realmGet$alertCheckText());
                                            builder.addString(columnInfo.l, realm.realmGet$alertTitleText());
                                            builder.addString(columnInfo.m, realm.realmGet$alertAcceptButtonText());
                                            builder.addString(columnInfo.n, realm.realmGet$alertAcceptLaterButtonText());
                                            builder.addBoolean(columnInfo.o, realm.realmGet$alertUnusableAppLabel());
                                            builder.addString(columnInfo.p, realm.realmGet$version());
                                            builder.addString(columnInfo.q, realm.realmGet$link());
                                            builder.addString(columnInfo.r, realm.realmGet$alertLevel());
                                            builder.addString(columnInfo.s, realm.realmGet$acceptAt());
                                            builder.addBoolean(columnInfo.t, realm.realmGet$accept());
                                            builder.addString(columnInfo.u, realm.realmGet$alertIcon());
                                            UncheckedRow row = builder.createNewObject();
                                            BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) contextHolder.get();
                                            context.b(targetRealm, row, targetRealm.schema.getColumnInfo(UseTermsRealm.class), Collections.emptyList());
                                            newProxy = new v0_2();
                                            context.clear();
                                            cache.put(copy, newProxy);
                                            copy = newProxy;
                                        }
                                    }
                                }
                            }
                            // Shared exit for the ComboRealm and UseTermsRealm branches; copy is
                            // by now the found, created or cached object.
                            result = superclass.cast(copy);
                            break copyDone;
                        }
                        // Alarm branch, keyed by an integer id in column f, with 14 fields: six
                        // integers including the key, four booleans and four strings. It keeps its
                        // outcome in copied.
                        r0_2.a_2 columnInfo = (r0_2.a_2) targetRealm.schema.getColumnInfo(ItemAlarmeRealm.class);
                        ItemAlarmeRealm realm = (ItemAlarmeRealm) object;
                        copied = realm;
                        OsObjectSchemaInfo expectedSchema = r0_2.c;
                        if (copied instanceof RealmObjectProxy) {
                            RealmObjectProxy proxy = (RealmObjectProxy) copied;
                            if (proxy.realmGet$proxyState().realm != null) {
                                BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                                if (otherRealm.threadId != targetRealm.threadId) {
                                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                                }
                                if (otherRealm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                                    break modelCopied;
                                }
                            }
                        }
                        ThreadLocal contextHolder = BaseRealm.objectContext;
                        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                        RealmObjectProxy cached = (RealmObjectProxy) cache.get(copied);
                        if (cached != null) {
                            copied = (ItemAlarmeRealm) cached;
                        } else {
                            if (update) {
                                Table table = targetRealm.getTable(ItemAlarmeRealm.class);
                                long pkColumn = columnInfo.f;
                                // The key is read as a primitive long and searched with
                                // nativeFindFirstInt on the table's native pointer, so this path
                                // has no null-key case. Example: id 7 matches the first row whose
                                // column f holds 7.
                                long id = realm.realmGet$id();
                                long nativeFindFirstInt = Table.nativeFindFirstInt(table.nativePtr, pkColumn, id);
                                if (nativeFindFirstInt != -1L) {
                                    r0_2 proxyObject;
                                    try {
                                        // The found row is wrapped between b and clear, as in the
                                        // string-keyed branches, with clear guaranteed by finally.
                                        objectContext.b(targetRealm, table.getUncheckedRow(nativeFindFirstInt), columnInfo, Collections.emptyList());
                                        proxyObject = new r0_2();
                                        cache.put(copied, proxyObject);
                                    } finally {
                                        objectContext.clear();
                                    }
                                    existing = proxyObject;
                                    updateExisting = update;
                                }
                            } else {
                                updateExisting = update;
                            }
                            // With a found row, all 14 fields are rewritten in place, including
                            // the key, and copied points to the existing object.
                            if (updateExisting) {
                                Table table = targetRealm.getTable(ItemAlarmeRealm.class);
                                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                builder.addInteger(columnInfo.f, realm.realmGet$id());
                                builder.addBoolean(columnInfo.g, realm.realmGet$active());
                                builder.addString(columnInfo.h, realm.realmGet$label());
                                builder.addInteger(columnInfo.i, realm.realmGet$hour());
                                builder.addInteger(columnInfo.j, realm.realmGet$minute());
                                builder.addBoolean(columnInfo.k, realm.realmGet$vibrate());
                                builder.addString(columnInfo.l, realm.realmGet$repeat());
                                builder.addBoolean(columnInfo.m, realm.realmGet$challengeDone());
                                builder.addString(columnInfo.n, realm.realmGet$userId());
                                builder.addString(columnInfo.o, realm.realmGet$companyId());
                                builder.addBoolean(columnInfo.p, realm.realmGet$isRepeat());
                                builder.addInteger(columnInfo.q, realm.realmGet$day());
                                builder.addInteger(columnInfo.r, realm.realmGet$month());
                                builder.addInteger(columnInfo.s, realm.realmGet$year());
                                builder.updateExistingObject();
                                copied = existing;
                            } else {
                                RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(copied);
                                if (cachedCopy != null) {
                                    copied = (ItemAlarmeRealm) cachedCopy;
                                } else {
                                    // Create path: a new row is built with the same 14 fields in
                                    // the same column order, then wrapped and cached under the
                                    // source.
                                    Table table = targetRealm.getTable(ItemAlarmeRealm.class);
                                    OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                    builder.addInteger(columnInfo.f, realm.realmGet$id());
                                    builder.addBoolean(columnInfo.g, realm.realmGet$active());
                                    builder.addString(columnInfo.h, realm.realmGet$label());
                                    builder.addInteger(columnInfo.i, realm.realmGet$hour());
                                    builder.addInteger(columnInfo.j, realm.realmGet$minute());
                                    builder.addBoolean(columnInfo.k, realm.realmGet$vibrate());
                                    builder.addString(columnInfo.l, realm.realmGet$repeat());
                                    builder.addBoolean(columnInfo.m, realm.realmGet$challengeDone());
                                    builder.addString(columnInfo.n, realm.realmGet$userId());
                                    builder.addString(columnInfo.o, realm.realmGet$companyId());
                                    builder.addBoolean(columnInfo.p, realm.realmGet$isRepeat());
                                    builder.addInteger(columnInfo.q, realm.realmGet$day());
                                    builder.addInteger(columnInfo.r, realm.realmGet$month());
                                    builder.addInteger(columnInfo.s, realm.realmGet$year());
                                    UncheckedRow row = builder.createNewObject();
                                    BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) contextHolder.get();
                                    context.b(targetRealm, row, targetRealm.schema.getColumnInfo(ItemAlarmeRealm.class), Collections.emptyList());
                                    created = new r0_2();
                                    context.clear();
                                    cache.put(copied, created);
                                    copied = created;
                                }
                            }
                        }
                    }
                } else {
                    // Form branch, reached when the first test matched. Its primary key
                    // formIdCompanyId sits in column j, the last of its five string columns, so
                    // the lookup searches j while the builder stages f through j in order.
                    h0_2.a_2 columnInfo = (h0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoRealm.class);
                    FormDinamicoRealm realm = (FormDinamicoRealm) object;
                    copied = realm;
                    OsObjectSchemaInfo expectedSchema = h0_2.c;
                    if (copied instanceof RealmObjectProxy) {
                        RealmObjectProxy proxy = (RealmObjectProxy) copied;
                        if (proxy.realmGet$proxyState().realm != null) {
                            BaseRealm otherRealm = proxy.realmGet$proxyState().realm;
                            if (otherRealm.threadId != targetRealm.threadId) {
                                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                            }
                            if (otherRealm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                                break modelCopied;
                            }
                        }
                    }
                    ThreadLocal contextHolder = BaseRealm.objectContext;
                    BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) contextHolder.get();
                    RealmObjectProxy cached = (RealmObjectProxy) cache.get(copied);
                    if (cached != null) {
                        copied = (FormDinamicoRealm) cached;
                    } else {
                        if (update) {
                            Table table = targetRealm.getTable(FormDinamicoRealm.class);
                            // pkColumn is columnInfo.j here, not f as in the other keyed branches.
                            long pkColumn = columnInfo.j;
                            // Example: a source whose formIdCompanyId matches row 3's column j is
                            // routed to the update path, and row 3's five fields are replaced.
                            String primaryKey = realm.realmGet$formIdCompanyId();
                            long rowIndex;
                            if (primaryKey == null) {
                                rowIndex = table.findFirstNull(pkColumn);
                            } else {
                                rowIndex = table.findFirstString(pkColumn, primaryKey);
                            }
                            if (rowIndex != -1L) {
                                h0_2 proxyObject;
                                try {
                                    objectContext.b(targetRealm, table.getUncheckedRow(rowIndex), columnInfo, Collections.emptyList());
                                    proxyObject = new h0_2();
                                    cache.put(copied, proxyObject);
                                } finally {
                                    objectContext.clear();
                                }
                                existing = proxyObject;
                                updateExisting = update;
                            }
                        } else {
                            updateExisting = update;
                        }
                        // Negated test: the create path comes first in this branch and the update
                        // path in the else.
                        if (!updateExisting) {
                            RealmObjectProxy cachedCopy = (RealmObjectProxy) cache.get(copied);
                            if (cachedCopy != null) {
                                copied = (FormDinamicoRealm) cachedCopy;
                            } else {
                                Table table = targetRealm.getTable(FormDinamicoRealm.class);
                                OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                                builder.addString(columnInfo.f, realm.realmGet$formId());
                                builder.addString(columnInfo.g, realm.realmGet$formBody());
                                builder.addString(columnInfo.h, realm.realmGet$appCompanyId());
                                builder.addString(columnInfo.i, realm.realmGet$hash());
                                builder.addString(columnInfo.j, realm.realmGet$formIdCompanyId());
                                UncheckedRow row = builder.createNewObject();
                                BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) contextHolder.get();
                                context.b(targetRealm, row, targetRealm.schema.getColumnInfo(FormDinamicoRealm.class), Collections.emptyList());
                                created = new h0_2();
                                context.clear();
                                cache.put(copied, created);
                                copied = created;
                            }
                        } else {
                            // Update path: all five fields, key included, are staged and written
                            // into the found row; the object built for it during the lookup
                            // becomes the result.
                            Table table = targetRealm.getTable(FormDinamicoRealm.class);
                            OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
                            builder.addString(columnInfo.f, realm.realmGet$formId());
                            builder.addString(columnInfo.g, realm.realmGet$formBody());
                            builder.addString(columnInfo.h, realm.realmGet$appCompanyId());
                            builder.addString(columnInfo.i, realm.realmGet$hash());
                            builder.addString(columnInfo.j, realm.realmGet$formIdCompanyId());
                            builder.updateExistingObject();
                            copied = existing;
                        }
                    }
                }
            }
            // Shared exit for branches that keep their outcome in copied: the same-file break, a
            // cached object, a created object and an updated existing object all reach this cast.
            result = superclass.cast(copied);
        }
        // The cast restores the RealmModel return type from the Object held in result.
        return (RealmModel) result;
    }

    /**
     * Builds the column-index holder for one model class from the native schema info. After
     * checkClass, the class is matched and a new a_2 of the paired short-named class is returned.
     * For each class the a_2 type created here is the type the other methods cast getColumnInfo's
     * result to, so the pairings must stay in step or those casts fail with ClassCastException.
     */
    @Override
    public final ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass, a RealmProxyMediator helper, runs before any matching; a class that passes
        // it but matches no branch still reaches the throw at the end.
        RealmProxyMediator.checkClass(clazz);
        if (clazz.equals(FormDinamicoRealm.class)) {
            OsObjectSchemaInfo expectedSchema = h0_2.c;
            return new h0_2.a_2(schemaInfo);
        }
        if (clazz.equals(FormDinamicoEmbarcadoAnswersRealm.class)) {
            OsObjectSchemaInfo expectedSchema = j0_2.c;
            return new j0_2.a_2(schemaInfo);
        }
        if (clazz.equals(FormDinamicoEmbarcadoRealm.class)) {
            OsObjectSchemaInfo expectedSchema = l0_2.c;
            return new l0_2.a_2(schemaInfo);
        }
        if (clazz.equals(FormDinamicoEnvioRealm.class)) {
            // FormDinamicoEnvioRealm reads field d of its paired class, where most classes read c;
            // the same field appears in copyOrUpdate and the schema map.
            OsObjectSchemaInfo expectedSchema = n0_2.d;
            return new n0_2.a_2(schemaInfo);
        }
        if (clazz.equals(FormDinamicoResponseRealm.class)) {
            OsObjectSchemaInfo expectedSchema = p0_2.c;
            return new p0_2.a_2(schemaInfo);
        }
        if (clazz.equals(ItemAlarmeRealm.class)) {
            OsObjectSchemaInfo expectedSchema = r0_2.c;
            return new r0_2.a_2(schemaInfo);
        }
        if (clazz.equals(PhotoRequestRealm.class)) {
            OsObjectSchemaInfo expectedSchema = t0_2.c;
            return new t0_2.a_2(schemaInfo);
        }
        if (clazz.equals(UseTermsRealm.class)) {
            OsObjectSchemaInfo expectedSchema = v0_2.c;
            return new v0_2.a_2(schemaInfo);
        }
        if (clazz.equals(ActionRealm.class)) {
            // ActionRealm reads field f, like ExameRealm and Item further down; ExameItemRealm
            // reads d.
            OsObjectSchemaInfo expectedSchema = x0_2.f;
            return new x0_2.a_2(schemaInfo);
        }
        if (clazz.equals(AppInfoRealm.class)) {
            OsObjectSchemaInfo expectedSchema = z0_2.c;
            return new z0_2.a_2(schemaInfo);
        }
        if (clazz.equals(ComboRealm.class)) {
            OsObjectSchemaInfo expectedSchema = b1_2.c;
            return new b1_2.a_2(schemaInfo);
        }
        if (clazz.equals(ExameEvolutivoRealm.class)) {
            OsObjectSchemaInfo expectedSchema = d1_2.c;
            return new d1_2.a_2(schemaInfo);
        }
        if (clazz.equals(ExameImagemRealm.class)) {
            OsObjectSchemaInfo expectedSchema = f1.c;
            return new f1.a_2(schemaInfo);
        }
        if (clazz.equals(ExameItemRealm.class)) {
            OsObjectSchemaInfo expectedSchema = h1_2.d;
            return new h1_2.a_2(schemaInfo);
        }
        if (clazz.equals(ExameLocalRealm.class)) {
            OsObjectSchemaInfo expectedSchema = j1_2.c;
            return new j1_2.a_2(schemaInfo);
        }
        if (clazz.equals(ExameRealm.class)) {
            OsObjectSchemaInfo expectedSchema = l1_2.f;
            return new l1_2.a_2(schemaInfo);
        }
        if (clazz.equals(LocaisUsuarioRealm.class)) {
            OsObjectSchemaInfo expectedSchema = n1_2.c;
            return new n1_2.a_2(schemaInfo);
        }
        if (clazz.equals(MensagemRealm.class)) {
            OsObjectSchemaInfo expectedSchema = p1_2.c;
            return new p1_2.a_2(schemaInfo);
        }
        if (clazz.equals(MessagePriorityRealm.class)) {
            OsObjectSchemaInfo expectedSchema = r1_2.c;
            return new r1_2.a_2(schemaInfo);
        }
        if (clazz.equals(ParameterRealm.class)) {
            OsObjectSchemaInfo expectedSchema = t1_2.c;
            return new t1_2.a_2(schemaInfo);
        }
        if (clazz.equals(PathRealm.class)) {
            OsObjectSchemaInfo expectedSchema = v1_2.c;
            return new v1_2.a_2(schemaInfo);
        }
        if (clazz.equals(ProfileUsuarioRealm.class)) {
            OsObjectSchemaInfo expectedSchema = x1_2.c;
            return new x1_2.a_2(schemaInfo);
        }
        if (clazz.equals(QRCodeRealm.class)) {
            OsObjectSchemaInfo expectedSchema = z1_2.c;
            return new z1_2.a_2(schemaInfo);
        }
        if (clazz.equals(RealmString.class)) {
            OsObjectSchemaInfo expectedSchema = b2_2.c;
            return new b2_2.a_2(schemaInfo);
        }
        if (clazz.equals(ValueToSaveRealm.class)) {
            OsObjectSchemaInfo expectedSchema = d2_2.c;
            return new d2_2.a_2(schemaInfo);
        }
        if (clazz.equals(Detail.class)) {
            OsObjectSchemaInfo expectedSchema = f2_2.c;
            return new f2_2.a_2(schemaInfo);
        }
        if (clazz.equals(Info.class)) {
            OsObjectSchemaInfo expectedSchema = h2_2.c;
            return new h2_2.a_2(schemaInfo);
        }
        // Item is tested last and negated, so any class not listed above throws here.
        if (!clazz.equals(Item.class)) {
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
        OsObjectSchemaInfo expectedSchema = j2_2.f;
        return new j2_2.a_2(schemaInfo);
    }

    /**
     * Returns a map from each of the 28 model classes to the static OsObjectSchemaInfo of its
     * paired class. A new HashMap is built on every call, so a caller that changes it does not
     * affect later calls. Most entries read field c; FormDinamicoEnvioRealm and ExameItemRealm
     * read d, and ActionRealm, ExameRealm and Item read f, the same fields used in
     * createColumnInfo.
     */
    @Override
    public final HashMap getExpectedObjectSchemaInfoMap() {
        HashMap map = new HashMap<>(28);
        map.put(FormDinamicoRealm.class, h0_2.c);
        map.put(FormDinamicoEmbarcadoAnswersRealm.class, j0_2.c);
        map.put(FormDinamicoEmbarcadoRealm.class, l0_2.c);
        map.put(FormDinamicoEnvioRealm.class, n0_2.d);
        map.put(FormDinamicoResponseRealm.class, p0_2.c);
        map.put(ItemAlarmeRealm.class, r0_2.c);
        map.put(PhotoRequestRealm.class, t0_2.c);
        map.put(UseTermsRealm.class, v0_2.c);
        map.put(ActionRealm.class, x0_2.f);
        map.put(AppInfoRealm.class, z0_2.c);
        map.put(ComboRealm.class, b1_2.c);
        map.put(ExameEvolutivoRealm.class, d1_2.c);
        map.put(ExameImagemRealm.class, f1.c);
        map.put(ExameItemRealm.class, h1_2.d);
        map.put(ExameLocalRealm.class, j1_2.c);
        map.put(ExameRealm.class, l1_2.f);
        map.put(LocaisUsuarioRealm.class, n1_2.c);
        map.put(MensagemRealm.class, p1_2.c);
        map.put(MessagePriorityRealm.class, r1_2.c);
        map.put(ParameterRealm.class, t1_2.c);
        map.put(PathRealm.class, v1_2.c);
        map.put(ProfileUsuarioRealm.class, x1_2.c);
        map.put(QRCodeRealm.class, z1_2.c);
        map.put(RealmString.class, b2_2.c);
        map.put(ValueToSaveRealm.class, d2_2.c);
        map.put(Detail.class, f2_2.c);
        map.put(Info.class, h2_2.c);
        map.put(Item.class, j2_2.f);
        return map;
    }

    /**
     * Writes an object, and the objects it links to, directly into native tables without building
     * managed objects. Here the cache maps each source object to the Long row index written for
     * it, and list and link code reads those indices back. Keyed classes treat an existing key as
     * an error, and on the new row only non-null strings are written, so null string fields are
     * left as created.
     */
    @Override
    public final void insert(Realm targetRealm, RealmModel object, HashMap cache) {
        // The same model-class resolution as copyOrUpdate: superclass for a proxy, the class
        // itself otherwise.
        Class superclass;
        if (object instanceof RealmObjectProxy) {
            superclass = object.getClass().getSuperclass();
        } else {
            superclass = object.getClass();
        }
        if (superclass.equals(FormDinamicoRealm.class)) {
            i0_2 model = (FormDinamicoRealm) object;
            OsObjectSchemaInfo expectedSchema = h0_2.c;
            // An object already managed in the target Realm file is skipped: nothing is written
            // and no cache entry is made for it.
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoRealm.class);
            long tablePtr = table.nativePtr;
            h0_2.a_2 columnInfo = (h0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoRealm.class);
            // The key column is j, holding formIdCompanyId; a null key is searched with
            // nativeFindFirstNull and a non-null one with nativeFindFirstString.
            long pkColumn = columnInfo.j;
            String primaryKey = model.realmGet$formIdCompanyId();
            // Any match is a duplicate, including an existing null key when this key is null;
            // insert never overwrites a row. Example: inserting formIdCompanyId X twice in the
            // same table throws on the second call.
            if ((primaryKey == null ? Table.nativeFindFirstNull(tablePtr, pkColumn) : Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKey);
                // If the helper above returned normally, throw null would raise a
                // NullPointerException, so execution never reaches row creation with a duplicate
                // key.
                throw null;
            }
            // The row is created with its key already set, so only the four other string fields
            // are written below.
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            // The row index, boxed to Long, is stored before the fields are written; list and link
            // code elsewhere in this method reads such entries back as Long.
            cache.put(model, createRowWithPrimaryKey);
            String formId = model.realmGet$formId();
            // A null string is skipped rather than written, so that column keeps the value the new
            // row was created with.
            if (formId != null) {
                Table.nativeSetString(tablePtr, columnInfo.f, createRowWithPrimaryKey, formId, false);
            }
            String formBody = model.realmGet$formBody();
            if (formBody != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRowWithPrimaryKey, formBody, false);
            }
            String appCompanyId = model.realmGet$appCompanyId();
            if (appCompanyId != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, appCompanyId, false);
            }
            String hash = model.realmGet$hash();
            if (hash != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRowWithPrimaryKey, hash, false);
            }
        } else if (superclass.equals(FormDinamicoEmbarcadoAnswersRealm.class)) {
            // Keyed on hashFormParameters in column f. After the row is created, the ten other
            // strings are written only when non-null, and autoLocation is written without a null
            // test.
            k0_2 model = (FormDinamicoEmbarcadoAnswersRealm) object;
            OsObjectSchemaInfo expectedSchema = j0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
            long tablePtr = table.nativePtr;
            j0_2.a_2 columnInfo = (j0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoEmbarcadoAnswersRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$hashFormParameters();
            // A match on hashFormParameters, or on a null key when the key is null, throws before
            // any row is created.
            if ((primaryKey == null ? Table.nativeFindFirstNull(tablePtr, pkColumn) : Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKey);
                throw null;
            }
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            cache.put(model, createRowWithPrimaryKey);
            String userId = model.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRowWithPrimaryKey, userId, false);
            }
            String companyId = model.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, companyId, false);
            }
            String formId = model.realmGet$formId();
            if (formId != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRowWithPrimaryKey, formId, false);
            }
            String rootParentId = model.realmGet$rootParentId();
            if (rootParentId != null) {
                Table.nativeSetString(tablePtr, columnInfo.j, createRowWithPrimaryKey, rootParentId, false);
            }
            String identifier = model.realmGet$identifier();
            if (identifier != null) {
                Table.nativeSetString(tablePtr, columnInfo.k, createRowWithPrimaryKey, identifier, false);
            }
            String jsonFormDinamico = model.realmGet$jsonFormDinamico();
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tablePtr, columnInfo.l, createRowWithPrimaryKey, jsonFormDinamico, false);
            }
            String lastUpdate = model.realmGet$lastUpdate();
            if (lastUpdate != null) {
                Table.nativeSetString(tablePtr, columnInfo.m, createRowWithPrimaryKey, lastUpdate, false);
            }
            String serviceId = model.realmGet$serviceId();
            if (serviceId != null) {
                Table.nativeSetString(tablePtr, columnInfo.n, createRowWithPrimaryKey, serviceId, false);
            }
            String numeroOrdem = model.realmGet$numeroOrdem();
            if (numeroOrdem != null) {
                Table.nativeSetString(tablePtr, columnInfo.o, createRowWithPrimaryKey, numeroOrdem, false);
            }
            String status = model.realmGet$status();
            if (status != null) {
                Table.nativeSetString(tablePtr, columnInfo.p, createRowWithPrimaryKey, status, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.q, createRowWithPrimaryKey, model.realmGet$autoLocation(), false);
        } else if (superclass.equals(FormDinamicoEmbarcadoRealm.class)) {
            // Keyed on rootParentId in column f; identifierUnique, hash, jsonFormDinamico, userId
            // and companyId are written when non-null, then autoLocation in column l.
            m0_2 model = (FormDinamicoEmbarcadoRealm) object;
            OsObjectSchemaInfo expectedSchema = l0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoEmbarcadoRealm.class);
            long tablePtr = table.nativePtr;
            l0_2.a_2 columnInfo = (l0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoEmbarcadoRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$rootParentId();
            if ((primaryKey == null ? Table.nativeFindFirstNull(tablePtr, pkColumn) : Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKey);
                throw null;
            }
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            cache.put(model, createRowWithPrimaryKey);
            String identifierUnique = model.realmGet$identifierUnique();
            if (identifierUnique != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRowWithPrimaryKey, identifierUnique, false);
            }
            String hash = model.realmGet$hash();
            if (hash != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, hash, false);
            }
            String jsonFormDinamico = model.realmGet$jsonFormDinamico();
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRowWithPrimaryKey, jsonFormDinamico, false);
            }
            String userId = model.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tablePtr, columnInfo.j, createRowWithPrimaryKey, userId, false);
            }
            String companyId = model.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tablePtr, columnInfo.k, createRowWithPrimaryKey, companyId, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.l, createRowWithPrimaryKey, model.realmGet$autoLocation(), false);
        } else if (superclass.equals(FormDinamicoEnvioRealm.class)) {
            // No primary key: OsObject.createRow adds a new row on each call, and the cache is
            // consulted only for the photo requests in its list.
            o0_2 model = (FormDinamicoEnvioRealm) object;
            OsObjectSchemaInfo expectedSchema = n0_2.d;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoEnvioRealm.class);
            long tablePtr = table.nativePtr;
            n0_2.a_2 columnInfo = (n0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoEnvioRealm.class);
            long createRow = OsObject.createRow(table);
            cache.put(model, createRow);
            String userId = model.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tablePtr, columnInfo.f, createRow, userId, false);
            }
            String scheduleId = model.realmGet$scheduleId();
            if (scheduleId != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRow, scheduleId, false);
            }
            // contentId is written with nativeSetLong and no null test.
            Table.nativeSetLong(tablePtr, columnInfo.h, createRow, model.realmGet$contentId(), false);
            String contentKey = model.realmGet$contentKey();
            if (contentKey != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRow, contentKey, false);
            }
            // For a non-null list, an OsList over column j of the new row receives one row index
            // per element, in list order. An element with a cache entry is linked to that row; any
            // other element is first inserted by t0_2.d, whose result supplies the index.
            RealmList<PhotoRequestRealm> photoRequests = model.realmGet$photoRequestRealm();
            if (photoRequests != null) {
                OsList list = new OsList(table.getUncheckedRow(createRow), columnInfo.j);
                for (PhotoRequestRealm photoRequest : photoRequests) {
                    Long index = (Long) cache.get(photoRequest);
                    if (index == null) {
                        index = t0_2.d(targetRealm, photoRequest, cache);
                    }
                    list.addRow(index);
                }
            }
        } else if (superclass.equals(FormDinamicoResponseRealm.class)) {
            // No key: a new row is created and id and jsonFormDinamico are written when non-null.
            // id is not searched, so two inserts with the same id give two rows.
            q0_2 model = (FormDinamicoResponseRealm) object;
            OsObjectSchemaInfo expectedSchema = p0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoResponseRealm.class);
            long tablePtr = table.nativePtr;
            p0_2.a_2 columnInfo = (p0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoResponseRealm.class);
            long createRow = OsObject.createRow(table);
            cache.put(model, createRow);
            String id = model.realmGet$id();
            if (id != null) {
                Table.nativeSetString(tablePtr, columnInfo.f, createRow, id, false);
            }
            String jsonFormDinamico = model.realmGet$jsonFormDinamico();
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRow, jsonFormDinamico, false);
            }
        } else if (superclass.equals(ItemAlarmeRealm.class)) {
            // Keyed on the integer id in column f; the duplicate search runs only when the boxed
            // id is non-null.
            s0_2 model = (ItemAlarmeRealm) object;
            OsObjectSchemaInfo expectedSchema = r0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(ItemAlarmeRealm.class);
            long tablePtr = table.nativePtr;
            r0_2.a_2 columnInfo = (r0_2.a_2) targetRealm.schema.getColumnInfo(ItemAlarmeRealm.class);
            long pkColumn = columnInfo.f;
            Integer integer = model.realmGet$id();
            // A null id skips the search and goes on to createRowWithPrimaryKey; a non-null id
            // found in column f throws as a duplicate.
            if ((integer != null ? Table.nativeFindFirstInt(tablePtr, pkColumn, model.realmGet$id()) : -1L) != -1L) {
                Table.throwDuplicatePrimaryKeyException(integer);
                throw null;
            }
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, model.realmGet$id());
            cache.put(model, createRowWithPrimaryKey);
            // After the key, four booleans and five integers are written without null tests, and
            // the four strings only when non-null.
            Table.nativeSetBoolean(tablePtr, columnInfo.g, createRowWithPrimaryKey, model.realmGet$active(), false);
            String label = model.realmGet$label();
            if (label != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, label, false);
            }
            Table.nativeSetLong(tablePtr, columnInfo.i, createRowWithPrimaryKey, model.realmGet$hour(), false);
            Table.nativeSetLong(tablePtr, columnInfo.j, createRowWithPrimaryKey, model.realmGet$minute(), false);
            Table.nativeSetBoolean(tablePtr, columnInfo.k, createRowWithPrimaryKey, model.realmGet$vibrate(), false);
            String repeat = model.realmGet$repeat();
            if (repeat != null) {
                Table.nativeSetString(tablePtr, columnInfo.l, createRowWithPrimaryKey, repeat, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.m, createRowWithPrimaryKey, model.realmGet$challengeDone(), false);
            String userId = model.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tablePtr, columnInfo.n, createRowWithPrimaryKey, userId, false);
            }
            String companyId = model.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tablePtr, columnInfo.o, createRowWithPrimaryKey, companyId, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.p, createRowWithPrimaryKey, model.realmGet$isRepeat(), false);
            Table.nativeSetLong(tablePtr, columnInfo.q, createRowWithPrimaryKey, model.realmGet$day(), false);
            Table.nativeSetLong(tablePtr, columnInfo.r, createRowWithPrimaryKey, model.realmGet$month(), false);
            Table.nativeSetLong(tablePtr, columnInfo.s, createRowWithPrimaryKey, model.realmGet$year(), false);
        } else if (superclass.equals(PhotoRequestRealm.class)) {
            // PhotoRequestRealm insertion is done wholly by t0_2.d with the target realm and
            // cache.
            t0_2.d(targetRealm, (PhotoRequestRealm) object, cache);
        } else if (superclass.equals(UseTermsRealm.class)) {
            // Keyed on id in column f; 13 more strings are written when non-null, and the booleans
            // alertUnusableAppLabel (column o) and accept (column t) unconditionally.
            w0 model = (UseTermsRealm) object;
            OsObjectSchemaInfo expectedSchema = v0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(UseTermsRealm.class);
            long tablePtr = table.nativePtr;
            v0_2.a_2 columnInfo = (v0_2.a_2) targetRealm.schema.getColumnInfo(UseTermsRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$id();
            if ((primaryKey == null ? Table.nativeFindFirstNull(tablePtr, pkColumn) : Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKey);
                throw null;
            }
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            cache.put(model, createRowWithPrimaryKey);
            String userId = model.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRowWithPrimaryKey, userId, false);
            }
            String appId = model.realmGet$appId();
            if (appId != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, appId, false);
            }
            String appCompanyId = model.realmGet$appCompanyId();
            if (appCompanyId != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRowWithPrimaryKey, appCompanyId, false);
            }
            String alertLinkText = model.realmGet$alertLinkText();
            if (alertLinkText != null) {
                Table.nativeSetString(tablePtr, columnInfo.j, createRowWithPrimaryKey, alertLinkText, false);
            }
            String alertCheckText = model.realmGet$alertCheckText();
            if (alertCheckText != null) {
                Table.nativeSetString(tablePtr, columnInfo.k, createRowWithPrimaryKey, alertCheckText, false);
            }
            String alertTitleText = model.realmGet$alertTitleText();
            if (alertTitleText != null) {
                Table.nativeSetString(tablePtr, columnInfo.l, createRowWithPrimaryKey, alertTitleText, false);
            }
            String alertAcceptButtonText = model.realmGet$alertAcceptButtonText();
            if (alertAcceptButtonText != null) {
                Table.nativeSetString(tablePtr, columnInfo.m, createRowWithPrimaryKey, alertAcceptButtonText, false);
            }
            String alertAcceptLaterButtonText = model.realmGet$alertAcceptLaterButtonText();
            if (alertAcceptLaterButtonText != null) {
                Table.nativeSetString(tablePtr, columnInfo.n, createRowWithPrimaryKey, alertAcceptLaterButtonText, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.o, createRowWithPrimaryKey, model.realmGet$alertUnusableAppLabel(), false);
            String version = model.realmGet$version();
            if (version != null) {
                Table.nativeSetString(tablePtr, columnInfo.p, createRowWithPrimaryKey, version, false);
            }
            String link = model.realmGet$link();
            if (link != null) {
                Table.nativeSetString(tablePtr, columnInfo.q, createRowWithPrimaryKey, link, false);
            }
            String alertLevel = model.realmGet$alertLevel();
            if (alertLevel != null) {
                Table.nativeSetString(tablePtr, columnInfo.r, createRowWithPrimaryKey, alertLevel, false);
            }
            String acceptAt = model.realmGet$acceptAt();
            if (acceptAt != null) {
                Table.nativeSetString(tablePtr, columnInfo.s, createRowWithPrimaryKey, acceptAt, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.t, createRowWithPrimaryKey, model.realmGet$accept(), false);
            String alertIcon = model.realmGet$alertIcon();
            if (alertIcon != null) {
                Table.nativeSetString(tablePtr, columnInfo.u, createRowWithPrimaryKey, alertIcon, false);
            }
        } else if (superclass.equals(ActionRealm.class)) {
            // ActionRealm is inserted by x0_2.d, the same helper used below for AppInfoRealm's
            // links and ExameRealm's action list.
            x0_2.d(targetRealm, (ActionRealm) object, cache);
        } else if (superclass.equals(AppInfoRealm.class)) {
            // Keyed on id in column f. Besides its strings and four booleans it holds three single
            // links to ActionRealm: recoveryPassword (p), changePassword (q) and register (r).
            a1_2 model = (AppInfoRealm) object;
            OsObjectSchemaInfo expectedSchema = z0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(AppInfoRealm.class);
            long tablePtr = table.nativePtr;
            z0_2.a_2 columnInfo = (z0_2.a_2) targetRealm.schema.getColumnInfo(AppInfoRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$id();
            if ((primaryKey == null ? Table.nativeFindFirstNull(tablePtr, pkColumn) : Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKey);
                throw null;
            }
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            cache.put(model, createRowWithPrimaryKey);
            String name = model.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRowWithPrimaryKey, name, false);
            }
            String type = model.realmGet$type();
            if (type != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, type, false);
            }
            String labelAddApp = model.realmGet$labelAddApp();
            if (labelAddApp != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRowWithPrimaryKey, labelAddApp, false);
            }
            String labelChooseApps = model.realmGet$labelChooseApps();
            if (labelChooseApps != null) {
                Table.nativeSetString(tablePtr, columnInfo.j, createRowWithPrimaryKey, labelChooseApps, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.k, createRowWithPrimaryKey, model.realmGet$deleteAccountEnabled(), false);
            String urlUseTerm = model.realmGet$urlUseTerm();
            if (urlUseTerm != null) {
                Table.nativeSetString(tablePtr, columnInfo.l, createRowWithPrimaryKey, urlUseTerm, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.m, createRowWithPrimaryKey, model.realmGet$enableShare(), false);
            Table.nativeSetBoolean(tablePtr, columnInfo.n, createRowWithPrimaryKey, model.realmGet$hasUsername(), false);
            Table.nativeSetBoolean(tablePtr, columnInfo.o, createRowWithPrimaryKey, model.realmGet$enable(), false);
            // Each link target's row index comes from the cache or from inserting the ActionRealm
            // through x0_2.d, and the link is then set; a null link is skipped. Example: if
            // recoveryPassword and changePassword are the same object with a cached row index,
            // both columns get that one index.
            ActionRealm recoveryPassword = model.realmGet$recoveryPassword();
            if (recoveryPassword != null) {
                Long cachedIndex = (Long) cache.get(recoveryPassword);
                Long linkIndex = cachedIndex == null ? Long.valueOf(x0_2.d(targetRealm, recoveryPassword, cache)) : cachedIndex;
                Table.nativeSetLink(tablePtr, columnInfo.p, createRowWithPrimaryKey, linkIndex, false);
            }
            ActionRealm changePassword = model.realmGet$changePassword();
            if (changePassword != null) {
                Long cachedIndex = (Long) cache.get(changePassword);
                Long linkIndex = cachedIndex == null ? Long.valueOf(x0_2.d(targetRealm, changePassword, cache)) : cachedIndex;
                Table.nativeSetLink(tablePtr, columnInfo.q, createRowWithPrimaryKey, linkIndex, false);
            }
            ActionRealm register = model.realmGet$register();
            if (register != null) {
                Long cachedIndex = (Long) cache.get(register);
                Long linkIndex = cachedIndex == null ? Long.valueOf(x0_2.d(targetRealm, register, cache)) : cachedIndex;
                Table.nativeSetLink(tablePtr, columnInfo.r, createRowWithPrimaryKey, linkIndex, false);
            }
            String webSocketUrl = model.realmGet$webSocketUrl();
            if (webSocketUrl != null) {
                Table.nativeSetString(tablePtr, columnInfo.s, createRowWithPrimaryKey, webSocketUrl, false);
            }
        } else if (superclass.equals(ComboRealm.class)) {
            // Keyed on id in column f; userId, companyId, hash and comboJson follow, each written
            // only when non-null.
            c1_2 model = (ComboRealm) object;
            OsObjectSchemaInfo expectedSchema = b1_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(ComboRealm.class);
            long tablePtr = table.nativePtr;
            b1_2.a_2 columnInfo = (b1_2.a_2) targetRealm.schema.getColumnInfo(ComboRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$id();
            if ((primaryKey == null ? Table.nativeFindFirstNull(tablePtr, pkColumn) : Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKey);
                throw null;
            }
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            cache.put(model, createRowWithPrimaryKey);
            String userId = model.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRowWithPrimaryKey, userId, false);
            }
            String companyId = model.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, companyId, false);
            }
            String hash = model.realmGet$hash();
            if (hash != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRowWithPrimaryKey, hash, false);
            }
            String comboJson = model.realmGet$comboJson();
            if (comboJson != null) {
                Table.nativeSetString(tablePtr, columnInfo.j, createRowWithPrimaryKey, comboJson, false);
            }
        } else if (superclass.equals(ExameEvolutivoRealm.class)) {
            // ExameEvolutivoRealm, ExameImagemRealm and ExameItemRealm are inserted wholly by
            // their helpers with the same realm and cache.
            d1_2.d(targetRealm, (ExameEvolutivoRealm) object, cache);
        } else if (superclass.equals(ExameImagemRealm.class)) {
            f1.d(targetRealm, (ExameImagemRealm) object, cache);
        } else if (superclass.equals(ExameItemRealm.class)) {
            h1_2.d(targetRealm, (ExameItemRealm) object, cache);
        } else if (superclass.equals(ExameLocalRealm.class)) {
            // Keyed on the boxed Long Id in column f. A null Id skips the duplicate search; then
            // Nome, NomeNormalizado and Descricao are written when non-null.
            k1_2 model = (ExameLocalRealm) object;
            OsObjectSchemaInfo expectedSchema = j1_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(ExameLocalRealm.class);
            long tablePtr = table.nativePtr;
            j1_2.a_2 columnInfo = (j1_2.a_2) targetRealm.schema.getColumnInfo(ExameLocalRealm.class);
            long pkColumn = columnInfo.f;
            Long id = model.realmGet$Id();
            if ((id != null ? Table.nativeFindFirstInt(tablePtr, pkColumn, model.realmGet$Id()) : -1L) != -1L) {
                Table.throwDuplicatePrimaryKeyException(id);
                throw null;
            }
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, model.realmGet$Id());
            cache.put(model, createRowWithPrimaryKey);
            String nome = model.realmGet$Nome();
            if (nome != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRowWithPrimaryKey, nome, false);
            }
            String nomeNormalizado = model.realmGet$NomeNormalizado();
            if (nomeNormalizado != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, nomeNormalizado, false);
            }
            String descricao = model.realmGet$Descricao();
            if (descricao != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRowWithPrimaryKey, descricao, false);
            }
        } else if (superclass.equals(ExameRealm.class)) {
            // The largest inline insert: keyed on the Long IdLocal in column f, with 14 strings
            // and three lists, LstImagens (column n), LstItensExame (column p) and Actions (column
            // s). List elements are resolved through the cache or inserted by f1.d, h1_2.d and
            // x0_2.d.
            m1_2 model = (ExameRealm) object;
            OsObjectSchemaInfo expectedSchema = l1_2.f;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(ExameRealm.class);
            long tablePtr = table.nativePtr;
            l1_2.a_2 columnInfo = (l1_2.a_2) targetRealm.schema.getColumnInfo(ExameRealm.class);
            long pkColumn = columnInfo.f;
            Long idLocal = model.realmGet$IdLocal();
            // A null IdLocal skips the search; a non-null IdLocal already in column f throws as a
            // duplicate.
            if ((idLocal != null ? Table.nativeFindFirstInt(tablePtr, pkColumn, model.realmGet$IdLocal()) : -1L) != -1L) {
                Table.throwDuplicatePrimaryKeyException(idLocal);
                throw null;
            }
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, model.realmGet$IdLocal());
            // The exam's row index is cached before the lists are built, so the helpers called for
            // list elements, which receive the same cache, can find it.
            cache.put(model, createRowWithPrimaryKey);
            String id = model.realmGet$Id();
            if (id != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRowWithPrimaryKey, id, false);
            }
            String codExame = model.realmGet$CodExame();
            if (codExame != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, codExame, false);
            }
            String valor = model.realmGet$Valor();
            if (valor != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRowWithPrimaryKey, valor, false);
            }
            String nome = model.realmGet$Nome();
            if (nome != null) {
                Table.nativeSetString(tablePtr, columnInfo.j, createRowWithPrimaryKey, nome, false);
            }
            String tipo = model.realmGet$Tipo();
            if (tipo != null) {
                Table.nativeSetString(tablePtr, columnInfo.k, createRowWithPrimaryKey, tipo, false);
            }
            String dtExecucao = model.realmGet$DtExecucao();
            if (dtExecucao != null) {
                Table.nativeSetString(tablePtr, columnInfo.l, createRowWithPrimaryKey, dtExecucao, false);
            }
            String dtLiberacao = model.realmGet$DtLiberacao();
            if (dtLiberacao != null) {
                Table.nativeSetString(tablePtr, columnInfo.m, createRowWithPrimaryKey, dtLiberacao, false);
            }
            RealmList<ExameImagemRealm> images = model.realmGet$LstImagens();
            // rowIndex equals the created row on both branches below and is the row every write
            // after the image list targets.
            long rowIndex;
            if (images != null) {
                // An OsList over column n of the new row receives one row index per image, in list
                // order; cached images reuse their row.
                OsList list = new OsList(table.getUncheckedRow(rowIndex = createRowWithPrimaryKey), columnInfo.n);
                for (ExameImagemRealm image : images) {
                    Long index = (Long) cache.get(image);
                    if (index == null) {
                        index = f1.d(targetRealm, image, cache);
                    }
                    list.addRow(index);
                }
            } else {
                rowIndex = createRowWithPrimaryKey;
            }
            String laudo = model.realmGet$Laudo();
            if (laudo != null) {
                Table.nativeSetString(tablePtr, columnInfo.o, rowIndex, laudo, false);
            }
            // Items go into column p the same way, with uncached items inserted by h1_2.d.
            RealmList<ExameItemRealm> items = model.realmGet$LstItensExame();
            if (items != null) {
                OsList list = new OsList(table.getUncheckedRow(rowIndex), columnInfo.p);
                for (ExameItemRealm item : items) {
                    Long index = (Long) cache.get(item);
                    if (index == null) {
                        index = h1_2.d(targetRealm, item, cache);
                    }
                    list.addRow(index);
                }
            }
            String accessionNumber = model.realmGet$vAccessionNumber();
            if (accessionNumber != null) {
                Table.nativeSetString(tablePtr, columnInfo.q, rowIndex, accessionNumber, false);
            }
            String idUsuario = model.realmGet$IdUsuario();
            if (idUsuario != null) {
                Table.nativeSetString(tablePtr, columnInfo.r, rowIndex, idUsuario, false);
            }
            // Actions go into column s, with uncached actions inserted by x0_2.d, the same helper
            // AppInfoRealm's links use.
            RealmList<ActionRealm> actions = model.realmGet$Actions();
            if (actions != null) {
                OsList list = new OsList(table.getUncheckedRow(rowIndex), columnInfo.s);
                for (ActionRealm action : actions) {
                    Long index = (Long) cache.get(action);
                    if (index == null) {
                        index = x0_2.d(targetRealm, action, cache);
                    }
                    list.addRow(index);
                }
            }
            String resultado = model.realmGet$Resultado();
            if (resultado != null) {
                Table.nativeSetString(tablePtr, columnInfo.t, rowIndex, resultado, false);
            }
            String valorReferencia = model.realmGet$ValorReferencia();
            if (valorReferencia != null) {
                Table.nativeSetString(tablePtr, columnInfo.u, rowIndex, valorReferencia, false);
            }
            String dtLiberacaoParaCompartilhamento = model.realmGet$DtLiberacaoParaCompartilhamento();
            if (dtLiberacaoParaCompartilhamento != null) {
                Table.nativeSetString(tablePtr, columnInfo.v, rowIndex, dtLiberacaoParaCompartilhamento, false);
            }
            String numProntuario = model.realmGet$numProntuario();
            if (numProntuario != null) {
                Table.nativeSetString(tablePtr, columnInfo.w, rowIndex, numProntuario, false);
            }
        } else if (superclass.equals(LocaisUsuarioRealm.class)) {
            // No key: a new row each call, with seven strings written when non-null and isEnable
            // (column h) and isOwner (column l) unconditionally.
            o1_2 model = (LocaisUsuarioRealm) object;
            OsObjectSchemaInfo expectedSchema = n1_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(LocaisUsuarioRealm.class);
            long tablePtr = table.nativePtr;
            n1_2.a_2 columnInfo = (n1_2.a_2) targetRealm.schema.getColumnInfo(LocaisUsuarioRealm.class);
            long createRow = OsObject.createRow(table);
            cache.put(model, createRow);
            String idLocal = model.realmGet$idLocal();
            if (idLocal != null) {
                Table.nativeSetString(tablePtr, columnInfo.f, createRow, idLocal, false);
            }
            String idUsuario = model.realmGet$idUsuario();
            if (idUsuario != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRow, idUsuario, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.h, createRow, model.realmGet$isEnable(), false);
            String localJson = model.realmGet$localJson();
            if (localJson != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRow, localJson, false);
            }
            String companyColor = model.realmGet$companyColor();
            if (companyColor != null) {
                Table.nativeSetString(tablePtr, columnInfo.j, createRow, companyColor, false);
            }
            String name = model.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tablePtr, columnInfo.k, createRow, name, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.l, createRow, model.realmGet$isOwner(), false);
            String logoSecundary = model.realmGet$logoSecundary();
            if (logoSecundary != null) {
                Table.nativeSetString(tablePtr, columnInfo.m, createRow, logoSecundary, false);
            }
            String authType = model.realmGet$authType();
            if (authType != null) {
                Table.nativeSetString(tablePtr, columnInfo.n, createRow, authType, false);
            }
        } else if (superclass.equals(MensagemRealm.class)) {
            // MensagemRealm, MessagePriorityRealm and ParameterRealm are inserted wholly by their
            // helpers.
            p1_2.d(targetRealm, (MensagemRealm) object, cache);
        } else if (superclass.equals(MessagePriorityRealm.class)) {
            r1_2.d(targetRealm, (MessagePriorityRealm) object, cache);
        } else if (superclass.equals(ParameterRealm.class)) {
            t1_2.d(targetRealm, (ParameterRealm) object, cache);
        } else if (superclass.equals(PathRealm.class)) {
            // Keyed on id in column f; userId, companyId, pathJson and name are written when
            // non-null.
            w1_2 model = (PathRealm) object;
            OsObjectSchemaInfo expectedSchema = v1_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(PathRealm.class);
            long tablePtr = table.nativePtr;
            v1_2.a_2 columnInfo = (v1_2.a_2) targetRealm.schema.getColumnInfo(PathRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$id();
            if ((primaryKey == null ? Table.nativeFindFirstNull(tablePtr, pkColumn) : Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey)) != -1L) {
                Table.throwDuplicatePrimaryKeyException(primaryKey);
                throw null;
            }
            long createRowWithPrimaryKey = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            cache.put(model, createRowWithPrimaryKey);
            String userId = model.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tablePtr, columnInfo.g, createRowWithPrimaryKey, userId, false);
            }
            String companyId = model.realmGet$companyId();
            if (companyId != null) {
                Table.nativeSetString(tablePtr, columnInfo.h, createRowWithPrimaryKey, companyId, false);
            }
            String pathJson = model.realmGet$pathJson();
            if (pathJson != null) {
                Table.nativeSetString(tablePtr, columnInfo.i, createRowWithPrimaryKey, pathJson, false);
            }
            String name = model.realmGet$name();
            if (name != null) {
                Table.nativeSetString(tablePtr, columnInfo.j, createRowWithPrimaryKey, name, false);
            }
        } else if (superclass.equals(ProfileUsuarioRealm.class)) {
            // The remaining classes, ProfileUsuarioRealm through Item, are inserted by their
            // helpers; ProfileUsuarioRealm is written inline in insertOrUpdate but delegated here.
            x1_2.d(targetRealm, (ProfileUsuarioRealm) object, cache);
        } else if (superclass.equals(QRCodeRealm.class)) {
            z1_2.d(targetRealm, (QRCodeRealm) object, cache);
        } else if (superclass.equals(RealmString.class)) {
            b2_2.d(targetRealm, (RealmString) object, cache);
        } else if (superclass.equals(ValueToSaveRealm.class)) {
            d2_2.d(targetRealm, (ValueToSaveRealm) object, cache);
        } else if (superclass.equals(Detail.class)) {
            f2_2.d(targetRealm, (Detail) object, cache);
        } else if (superclass.equals(Info.class)) {
            h2_2.d(targetRealm, (Info) object, cache);
        } else {
            // Item is the last class tested; anything else throws the missing-proxy exception.
            if (!superclass.equals(Item.class)) {
                throw RealmProxyMediator.getMissingProxyClassException(superclass);
            }
            j2_2.d(targetRealm, (Item) object, cache);
        }
    }

    /**
     * Like insert, but upserting: keyed classes reuse the row whose key matches and create a row
     * only when none does, then every column is written, with nativeSetNull for null strings and
     * nativeNullifyLink for null links, so the row matches the source. Classes without a key still
     * get a new row on each call. The cache again maps source objects to Long row indices.
     */
    @Override
    public final void insertOrUpdate(Realm targetRealm, RealmModel object, HashMap cache) {
        Class superclass;
        if (object instanceof RealmObjectProxy) {
            superclass = object.getClass().getSuperclass();
        } else {
            superclass = object.getClass();
        }
        if (superclass.equals(FormDinamicoRealm.class)) {
            i0_2 model = (FormDinamicoRealm) object;
            OsObjectSchemaInfo expectedSchema = h0_2.c;
            // A same-file managed object is skipped here too, so nothing is overwritten for it.
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoRealm.class);
            long tablePtr = table.nativePtr;
            h0_2.a_2 columnInfo = (h0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoRealm.class);
            long pkColumn = columnInfo.j;
            String primaryKey = model.realmGet$formIdCompanyId();
            long nativeFindFirstNull;
            if (primaryKey == null) {
                nativeFindFirstNull = Table.nativeFindFirstNull(tablePtr, pkColumn);
            } else {
                nativeFindFirstNull = Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey);
            }
            // -1 means no row holds this key, so a row is created with the key set; otherwise the
            // found row is overwritten. Example: formIdCompanyId X already at row 4 gives 4, and
            // that row's four other fields are replaced.
            if (nativeFindFirstNull == -1L) {
                nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            }
            cache.put(model, nativeFindFirstNull);
            String formId = model.realmGet$formId();
            // Unlike insert, a null formId is written as null, so a value left by an earlier write
            // is cleared.
            long formIdColumn = columnInfo.f;
            if (formId != null) {
                Table.nativeSetString(tablePtr, formIdColumn, nativeFindFirstNull, formId, false);
            } else {
                Table.nativeSetNull(tablePtr, formIdColumn, nativeFindFirstNull, false);
            }
            String formBody = model.realmGet$formBody();
            long formBodyColumn = columnInfo.g;
            if (formBody != null) {
                Table.nativeSetString(tablePtr, formBodyColumn, nativeFindFirstNull, formBody, false);
            } else {
                Table.nativeSetNull(tablePtr, formBodyColumn, nativeFindFirstNull, false);
            }
            String appCompanyId = model.realmGet$appCompanyId();
            long appCompanyIdColumn = columnInfo.h;
            if (appCompanyId != null) {
                Table.nativeSetString(tablePtr, appCompanyIdColumn, nativeFindFirstNull, appCompanyId, false);
            } else {
                Table.nativeSetNull(tablePtr, appCompanyIdColumn, nativeFindFirstNull, false);
            }
            String hash = model.realmGet$hash();
            long hashColumn = columnInfo.i;
            if (hash != null) {
                Table.nativeSetString(tablePtr, hashColumn, nativeFindFirstNull, hash, false);
            } else {
                Table.nativeSetNull(tablePtr, hashColumn, nativeFindFirstNull, false);
            }
        } else if (superclass.equals(FormDinamicoEmbarcadoAnswersRealm.class)) {
            // Upsert keyed on hashFormParameters in column f; each of the ten other strings is set
            // or nulled, and autoLocation is set last.
            k0_2 model = (FormDinamicoEmbarcadoAnswersRealm) object;
            OsObjectSchemaInfo expectedSchema = j0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoEmbarcadoAnswersRealm.class);
            long tablePtr = table.nativePtr;
            j0_2.a_2 columnInfo = (j0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoEmbarcadoAnswersRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$hashFormParameters();
            long nativeFindFirstNull;
            if (primaryKey == null) {
                nativeFindFirstNull = Table.nativeFindFirstNull(tablePtr, pkColumn);
            } else {
                nativeFindFirstNull = Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey);
            }
            // Only a missing key creates a row; a found row keeps its index, which is what the
            // cache records.
            if (nativeFindFirstNull == -1L) {
                nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            }
            cache.put(model, nativeFindFirstNull);
            String userId = model.realmGet$userId();
            long userIdColumn = columnInfo.g;
            if (userId != null) {
                Table.nativeSetString(tablePtr, userIdColumn, nativeFindFirstNull, userId, false);
            } else {
                Table.nativeSetNull(tablePtr, userIdColumn, nativeFindFirstNull, false);
            }
            String companyId = model.realmGet$companyId();
            long companyIdColumn = columnInfo.h;
            if (companyId != null) {
                Table.nativeSetString(tablePtr, companyIdColumn, nativeFindFirstNull, companyId, false);
            } else {
                Table.nativeSetNull(tablePtr, companyIdColumn, nativeFindFirstNull, false);
            }
            String formId = model.realmGet$formId();
            long formIdColumn = columnInfo.i;
            if (formId != null) {
                Table.nativeSetString(tablePtr, formIdColumn, nativeFindFirstNull, formId, false);
            } else {
                Table.nativeSetNull(tablePtr, formIdColumn, nativeFindFirstNull, false);
            }
            String rootParentId = model.realmGet$rootParentId();
            long rootParentIdColumn = columnInfo.j;
            if (rootParentId != null) {
                Table.nativeSetString(tablePtr, rootParentIdColumn, nativeFindFirstNull, rootParentId, false);
            } else {
                Table.nativeSetNull(tablePtr, rootParentIdColumn, nativeFindFirstNull, false);
            }
            String identifier = model.realmGet$identifier();
            long identifierColumn = columnInfo.k;
            if (identifier != null) {
                Table.nativeSetString(tablePtr, identifierColumn, nativeFindFirstNull, identifier, false);
            } else {
                Table.nativeSetNull(tablePtr, identifierColumn, nativeFindFirstNull, false);
            }
            String jsonFormDinamico = model.realmGet$jsonFormDinamico();
            long jsonFormDinamicoColumn = columnInfo.l;
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tablePtr, jsonFormDinamicoColumn, nativeFindFirstNull, jsonFormDinamico, false);
            } else {
                Table.nativeSetNull(tablePtr, jsonFormDinamicoColumn, nativeFindFirstNull, false);
            }
            String lastUpdate = model.realmGet$lastUpdate();
            long lastUpdateColumn = columnInfo.m;
            if (lastUpdate != null) {
                Table.nativeSetString(tablePtr, lastUpdateColumn, nativeFindFirstNull, lastUpdate, false);
            } else {
                Table.nativeSetNull(tablePtr, lastUpdateColumn, nativeFindFirstNull, false);
            }
            String serviceId = model.realmGet$serviceId();
            long serviceIdColumn = columnInfo.n;
            if (serviceId != null) {
                Table.nativeSetString(tablePtr, serviceIdColumn, nativeFindFirstNull, serviceId, false);
            } else {
                Table.nativeSetNull(tablePtr, serviceIdColumn, nativeFindFirstNull, false);
            }
            String numeroOrdem = model.realmGet$numeroOrdem();
            long numeroOrdemColumn = columnInfo.o;
            if (numeroOrdem != null) {
                Table.nativeSetString(tablePtr, numeroOrdemColumn, nativeFindFirstNull, numeroOrdem, false);
            } else {
                Table.nativeSetNull(tablePtr, numeroOrdemColumn, nativeFindFirstNull, false);
            }
            String status = model.realmGet$status();
            long statusColumn = columnInfo.p;
            if (status != null) {
                Table.nativeSetString(tablePtr, statusColumn, nativeFindFirstNull, status, false);
            } else {
                Table.nativeSetNull(tablePtr, statusColumn, nativeFindFirstNull, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.q, nativeFindFirstNull, model.realmGet$autoLocation(), false);
        } else if (superclass.equals(FormDinamicoEmbarcadoRealm.class)) {
            // Upsert keyed on rootParentId in column f; five strings are set or nulled, then
            // autoLocation in column l.
            m0_2 model = (FormDinamicoEmbarcadoRealm) object;
            OsObjectSchemaInfo expectedSchema = l0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoEmbarcadoRealm.class);
            long tablePtr = table.nativePtr;
            l0_2.a_2 columnInfo = (l0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoEmbarcadoRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$rootParentId();
            long nativeFindFirstNull;
            if (primaryKey == null) {
                nativeFindFirstNull = Table.nativeFindFirstNull(tablePtr, pkColumn);
            } else {
                nativeFindFirstNull = Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey);
            }
            if (nativeFindFirstNull == -1L) {
                nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            }
            cache.put(model, nativeFindFirstNull);
            String identifierUnique = model.realmGet$identifierUnique();
            long identifierUniqueColumn = columnInfo.g;
            if (identifierUnique != null) {
                Table.nativeSetString(tablePtr, identifierUniqueColumn, nativeFindFirstNull, identifierUnique, false);
            } else {
                Table.nativeSetNull(tablePtr, identifierUniqueColumn, nativeFindFirstNull, false);
            }
            String hash = model.realmGet$hash();
            long hashColumn = columnInfo.h;
            if (hash != null) {
                Table.nativeSetString(tablePtr, hashColumn, nativeFindFirstNull, hash, false);
            } else {
                Table.nativeSetNull(tablePtr, hashColumn, nativeFindFirstNull, false);
            }
            String jsonFormDinamico = model.realmGet$jsonFormDinamico();
            long jsonFormDinamicoColumn = columnInfo.i;
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tablePtr, jsonFormDinamicoColumn, nativeFindFirstNull, jsonFormDinamico, false);
            } else {
                Table.nativeSetNull(tablePtr, jsonFormDinamicoColumn, nativeFindFirstNull, false);
            }
            String userId = model.realmGet$userId();
            long userIdColumn = columnInfo.j;
            if (userId != null) {
                Table.nativeSetString(tablePtr, userIdColumn, nativeFindFirstNull, userId, false);
            } else {
                Table.nativeSetNull(tablePtr, userIdColumn, nativeFindFirstNull, false);
            }
            String companyId = model.realmGet$companyId();
            long companyIdColumn = columnInfo.k;
            if (companyId != null) {
                Table.nativeSetString(tablePtr, companyIdColumn, nativeFindFirstNull, companyId, false);
            } else {
                Table.nativeSetNull(tablePtr, companyIdColumn, nativeFindFirstNull, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.l, nativeFindFirstNull, model.realmGet$autoLocation(), false);
        } else if (superclass.equals(FormDinamicoEnvioRealm.class)) {
            // No key lookup: a new row is created on every call even in insertOrUpdate, and its
            // photo request list is then filled.
            o0_2 model = (FormDinamicoEnvioRealm) object;
            OsObjectSchemaInfo expectedSchema = n0_2.d;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoEnvioRealm.class);
            long tablePtr = table.nativePtr;
            n0_2.a_2 columnInfo = (n0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoEnvioRealm.class);
            long createRow = OsObject.createRow(table);
            cache.put(model, createRow);
            String userId = model.realmGet$userId();
            if (userId != null) {
                Table.nativeSetString(tablePtr, columnInfo.f, createRow, userId, false);
            } else {
                // A null userId is written explicitly as null, matching the handling of every
                // nullable column in insertOrUpdate.
                Table.nativeSetNull(tablePtr, columnInfo.f, createRow, false);
            }
            String scheduleId = model.realmGet$scheduleId();
            long scheduleIdColumn = columnInfo.g;
            if (scheduleId != null) {
                Table.nativeSetString(tablePtr, scheduleIdColumn, createRow, scheduleId, false);
            } else {
                Table.nativeSetNull(tablePtr, scheduleIdColumn, createRow, false);
            }
            Table.nativeSetLong(tablePtr, columnInfo.h, createRow, model.realmGet$contentId(), false);
            String contentKey = model.realmGet$contentKey();
            long contentKeyColumn = columnInfo.i;
            if (contentKey != null) {
                Table.nativeSetString(tablePtr, contentKeyColumn, createRow, contentKey, false);
            } else {
                Table.nativeSetNull(tablePtr, contentKeyColumn, createRow, false);
            }
            // The OsList is opened on column j of the new row before the source list is read.
            OsList list = new OsList(table.getUncheckedRow(createRow), columnInfo.j);
            RealmList<PhotoRequestRealm> photoRequests = model.realmGet$photoRequestRealm();
            // When the source list has the same length as the stored list, elements are replaced
            // position by position with setRow; otherwise the stored list is emptied and rebuilt
            // with addRow. Example: source [a, b, c] against a stored list of 3 gives setRow at 0,
            // 1 and 2; source [a, b] against 3 gives removeAll then two addRow calls. A null
            // source list leaves the stored list empty.
            if (photoRequests != null && photoRequests.size() == list.size()) {
                int size = photoRequests.size();
                for (int i = 0; i < size; i++) {
                    PhotoRequestRealm photoRequest = photoRequests.get(i);
                    Long index = (Long) cache.get(photoRequest);
                    if (index == null) {
                        // Uncached elements go through t0_2.e, the upsert helper, rather than
                        // t0_2.d as in insert.
                        index = t0_2.e(targetRealm, photoRequest, cache);
                    }
                    list.setRow(i, index);
                }
            } else {
                list.removeAll();
                if (photoRequests != null) {
                    for (PhotoRequestRealm photoRequest : photoRequests) {
                        Long index = (Long) cache.get(photoRequest);
                        if (index == null) {
                            index = t0_2.e(targetRealm, photoRequest, cache);
                        }
                        list.addRow(index);
                    }
                }
            }
        } else if (superclass.equals(FormDinamicoResponseRealm.class)) {
            // No key: a new row is created and id and jsonFormDinamico are set or nulled.
            q0_2 model = (FormDinamicoResponseRealm) object;
            OsObjectSchemaInfo expectedSchema = p0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(FormDinamicoResponseRealm.class);
            long tablePtr = table.nativePtr;
            p0_2.a_2 columnInfo = (p0_2.a_2) targetRealm.schema.getColumnInfo(FormDinamicoResponseRealm.class);
            long createRow = OsObject.createRow(table);
            cache.put(model, createRow);
            String id = model.realmGet$id();
            long idColumn = columnInfo.f;
            if (id != null) {
                Table.nativeSetString(tablePtr, idColumn, createRow, id, false);
            } else {
                Table.nativeSetNull(tablePtr, idColumn, createRow, false);
            }
            String jsonFormDinamico = model.realmGet$jsonFormDinamico();
            long jsonFormDinamicoColumn = columnInfo.g;
            if (jsonFormDinamico != null) {
                Table.nativeSetString(tablePtr, jsonFormDinamicoColumn, createRow, jsonFormDinamico, false);
            } else {
                Table.nativeSetNull(tablePtr, jsonFormDinamicoColumn, createRow, false);
            }
        } else if (superclass.equals(ItemAlarmeRealm.class)) {
            // Upsert keyed on the integer id in column f; the found or created row then receives
            // all other 13 fields.
            s0_2 model = (ItemAlarmeRealm) object;
            OsObjectSchemaInfo expectedSchema = r0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(ItemAlarmeRealm.class);
            long tablePtr = table.nativePtr;
            r0_2.a_2 columnInfo = (r0_2.a_2) targetRealm.schema.getColumnInfo(ItemAlarmeRealm.class);
            long pkColumn = columnInfo.f;
            long nativeFindFirstInt;
            if (Integer.valueOf(model.realmGet$id()) != null) {
                nativeFindFirstInt = Table.nativeFindFirstInt(tablePtr, pkColumn, model.realmGet$id());
            } else {
                nativeFindFirstInt = -1L;
            }
            if (nativeFindFirstInt == -1L) {
                // A new row keyed by id is created only when no row holds it. Example: id 7 found
                // at row 2 overwrites row 2; id 8 not found creates a row keyed 8.
                nativeFindFirstInt = OsObject.createRowWithPrimaryKey(table, pkColumn, model.realmGet$id());
            }
            cache.put(model, nativeFindFirstInt);
            Table.nativeSetBoolean(tablePtr, columnInfo.g, nativeFindFirstInt, model.realmGet$active(), false);
            String label = model.realmGet$label();
            long labelColumn = columnInfo.h;
            if (label != null) {
                Table.nativeSetString(tablePtr, labelColumn, nativeFindFirstInt, label, false);
            } else {
                Table.nativeSetNull(tablePtr, labelColumn, nativeFindFirstInt, false);
            }
            Table.nativeSetLong(tablePtr, columnInfo.i, nativeFindFirstInt, model.realmGet$hour(), false);
            Table.nativeSetLong(tablePtr, columnInfo.j, nativeFindFirstInt, model.realmGet$minute(), false);
            Table.nativeSetBoolean(tablePtr, columnInfo.k, nativeFindFirstInt, model.realmGet$vibrate(), false);
            String repeat = model.realmGet$repeat();
            long repeatColumn = columnInfo.l;
            if (repeat != null) {
                Table.nativeSetString(tablePtr, repeatColumn, nativeFindFirstInt, repeat, false);
            } else {
                Table.nativeSetNull(tablePtr, repeatColumn, nativeFindFirstInt, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.m, nativeFindFirstInt, model.realmGet$challengeDone(), false);
            String userId = model.realmGet$userId();
            long userIdColumn = columnInfo.n;
            if (userId != null) {
                Table.nativeSetString(tablePtr, userIdColumn, nativeFindFirstInt, userId, false);
            } else {
                Table.nativeSetNull(tablePtr, userIdColumn, nativeFindFirstInt, false);
            }
            String companyId = model.realmGet$companyId();
            long companyIdColumn = columnInfo.o;
            if (companyId != null) {
                Table.nativeSetString(tablePtr, companyIdColumn, nativeFindFirstInt, companyId, false);
            } else {
                Table.nativeSetNull(tablePtr, companyIdColumn, nativeFindFirstInt, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.p, nativeFindFirstInt, model.realmGet$isRepeat(), false);
            Table.nativeSetLong(tablePtr, columnInfo.q, nativeFindFirstInt, model.realmGet$day(), false);
            Table.nativeSetLong(tablePtr, columnInfo.r, nativeFindFirstInt, model.realmGet$month(), false);
            Table.nativeSetLong(tablePtr, columnInfo.s, nativeFindFirstInt, model.realmGet$year(), false);
        } else if (superclass.equals(PhotoRequestRealm.class)) {
            t0_2.e(targetRealm, (PhotoRequestRealm) object, cache);
        } else if (superclass.equals(UseTermsRealm.class)) {
            // Upsert keyed on id in column f; 13 strings are set or nulled, and
            // alertUnusableAppLabel and accept are set.
            w0 model = (UseTermsRealm) object;
            OsObjectSchemaInfo expectedSchema = v0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(UseTermsRealm.class);
            long tablePtr = table.nativePtr;
            v0_2.a_2 columnInfo = (v0_2.a_2) targetRealm.schema.getColumnInfo(UseTermsRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$id();
            long nativeFindFirstNull;
            if (primaryKey == null) {
                nativeFindFirstNull = Table.nativeFindFirstNull(tablePtr, pkColumn);
            } else {
                nativeFindFirstNull = Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey);
            }
            if (nativeFindFirstNull == -1L) {
                nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            }
            cache.put(model, nativeFindFirstNull);
            String userId = model.realmGet$userId();
            long userIdColumn = columnInfo.g;
            if (userId != null) {
                Table.nativeSetString(tablePtr, userIdColumn, nativeFindFirstNull, userId, false);
            } else {
                Table.nativeSetNull(tablePtr, userIdColumn, nativeFindFirstNull, false);
            }
            String appId = model.realmGet$appId();
            long appIdColumn = columnInfo.h;
            if (appId != null) {
                Table.nativeSetString(tablePtr, appIdColumn, nativeFindFirstNull, appId, false);
            } else {
                Table.nativeSetNull(tablePtr, appIdColumn, nativeFindFirstNull, false);
            }
            String appCompanyId = model.realmGet$appCompanyId();
            long appCompanyIdColumn = columnInfo.i;
            if (appCompanyId != null) {
                Table.nativeSetString(tablePtr, appCompanyIdColumn, nativeFindFirstNull, appCompanyId, false);
            } else {
                Table.nativeSetNull(tablePtr, appCompanyIdColumn, nativeFindFirstNull, false);
            }
            String alertLinkText = model.realmGet$alertLinkText();
            long alertLinkTextColumn = columnInfo.j;
            if (alertLinkText != null) {
                Table.nativeSetString(tablePtr, alertLinkTextColumn, nativeFindFirstNull, alertLinkText, false);
            } else {
                Table.nativeSetNull(tablePtr, alertLinkTextColumn, nativeFindFirstNull, false);
            }
            String alertCheckText = model.realmGet$alertCheckText();
            long alertCheckTextColumn = columnInfo.k;
            if (alertCheckText != null) {
                Table.nativeSetString(tablePtr, alertCheckTextColumn, nativeFindFirstNull, alertCheckText, false);
            } else {
                Table.nativeSetNull(tablePtr, alertCheckTextColumn, nativeFindFirstNull, false);
            }
            String alertTitleText = model.realmGet$alertTitleText();
            long alertTitleTextColumn = columnInfo.l;
            if (alertTitleText != null) {
                Table.nativeSetString(tablePtr, alertTitleTextColumn, nativeFindFirstNull, alertTitleText, false);
            } else {
                Table.nativeSetNull(tablePtr, alertTitleTextColumn, nativeFindFirstNull, false);
            }
            String alertAcceptButtonText = model.realmGet$alertAcceptButtonText();
            long alertAcceptButtonTextColumn = columnInfo.m;
            if (alertAcceptButtonText != null) {
                Table.nativeSetString(tablePtr, alertAcceptButtonTextColumn, nativeFindFirstNull, alertAcceptButtonText, false);
            } else {
                Table.nativeSetNull(tablePtr, alertAcceptButtonTextColumn, nativeFindFirstNull, false);
            }
            String alertAcceptLaterButtonText = model.realmGet$alertAcceptLaterButtonText();
            long alertAcceptLaterButtonTextColumn = columnInfo.n;
            if (alertAcceptLaterButtonText != null) {
                Table.nativeSetString(tablePtr, alertAcceptLaterButtonTextColumn, nativeFindFirstNull, alertAcceptLaterButtonText, false);
            } else {
                Table.nativeSetNull(tablePtr, alertAcceptLaterButtonTextColumn, nativeFindFirstNull, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.o, nativeFindFirstNull, model.realmGet$alertUnusableAppLabel(), false);
            String version = model.realmGet$version();
            long versionColumn = columnInfo.p;
            if (version != null) {
                Table.nativeSetString(tablePtr, versionColumn, nativeFindFirstNull, version, false);
            } else {
                Table.nativeSetNull(tablePtr, versionColumn, nativeFindFirstNull, false);
            }
            String link = model.realmGet$link();
            long linkColumn = columnInfo.q;
            if (link != null) {
                Table.nativeSetString(tablePtr, linkColumn, nativeFindFirstNull, link, false);
            } else {
                Table.nativeSetNull(tablePtr, linkColumn, nativeFindFirstNull, false);
            }
            String alertLevel = model.realmGet$alertLevel();
            long alertLevelColumn = columnInfo.r;
            if (alertLevel != null) {
                Table.nativeSetString(tablePtr, alertLevelColumn, nativeFindFirstNull, alertLevel, false);
            } else {
                Table.nativeSetNull(tablePtr, alertLevelColumn, nativeFindFirstNull, false);
            }
            String acceptAt = model.realmGet$acceptAt();
            long acceptAtColumn = columnInfo.s;
            if (acceptAt != null) {
                Table.nativeSetString(tablePtr, acceptAtColumn, nativeFindFirstNull, acceptAt, false);
            } else {
                Table.nativeSetNull(tablePtr, acceptAtColumn, nativeFindFirstNull, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.t, nativeFindFirstNull, model.realmGet$accept(), false);
            String alertIcon = model.realmGet$alertIcon();
            long alertIconColumn = columnInfo.u;
            if (alertIcon != null) {
                Table.nativeSetString(tablePtr, alertIconColumn, nativeFindFirstNull, alertIcon, false);
            } else {
                Table.nativeSetNull(tablePtr, alertIconColumn, nativeFindFirstNull, false);
            }
        } else if (superclass.equals(ActionRealm.class)) {
            // ActionRealm upsert is done by x0_2.e, the helper AppInfoRealm also uses for its
            // links below.
            x0_2.e(targetRealm, (ActionRealm) object, cache);
        } else if (superclass.equals(AppInfoRealm.class)) {
            // Upsert keyed on id in column f, covering strings, four booleans and three
            // ActionRealm links.
            a1_2 model = (AppInfoRealm) object;
            OsObjectSchemaInfo expectedSchema = z0_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(AppInfoRealm.class);
            long tablePtr = table.nativePtr;
            z0_2.a_2 columnInfo = (z0_2.a_2) targetRealm.schema.getColumnInfo(AppInfoRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$id();
            long nativeFindFirstNull;
            if (primaryKey == null) {
                nativeFindFirstNull = Table.nativeFindFirstNull(tablePtr, pkColumn);
            } else {
                nativeFindFirstNull = Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey);
            }
            if (nativeFindFirstNull == -1L) {
                nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            }
            cache.put(model, nativeFindFirstNull);
            String name = model.realmGet$name();
            long nameColumn = columnInfo.g;
            if (name != null) {
                Table.nativeSetString(tablePtr, nameColumn, nativeFindFirstNull, name, false);
            } else {
                Table.nativeSetNull(tablePtr, nameColumn, nativeFindFirstNull, false);
            }
            String type = model.realmGet$type();
            long typeColumn = columnInfo.h;
            if (type != null) {
                Table.nativeSetString(tablePtr, typeColumn, nativeFindFirstNull, type, false);
            } else {
                Table.nativeSetNull(tablePtr, typeColumn, nativeFindFirstNull, false);
            }
            String labelAddApp = model.realmGet$labelAddApp();
            long labelAddAppColumn = columnInfo.i;
            if (labelAddApp != null) {
                Table.nativeSetString(tablePtr, labelAddAppColumn, nativeFindFirstNull, labelAddApp, false);
            } else {
                Table.nativeSetNull(tablePtr, labelAddAppColumn, nativeFindFirstNull, false);
            }
            String labelChooseApps = model.realmGet$labelChooseApps();
            long labelChooseAppsColumn = columnInfo.j;
            if (labelChooseApps != null) {
                Table.nativeSetString(tablePtr, labelChooseAppsColumn, nativeFindFirstNull, labelChooseApps, false);
            } else {
                Table.nativeSetNull(tablePtr, labelChooseAppsColumn, nativeFindFirstNull, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.k, nativeFindFirstNull, model.realmGet$deleteAccountEnabled(), false);
            String urlUseTerm = model.realmGet$urlUseTerm();
            long urlUseTermColumn = columnInfo.l;
            if (urlUseTerm != null) {
                Table.nativeSetString(tablePtr, urlUseTermColumn, nativeFindFirstNull, urlUseTerm, false);
            } else {
                Table.nativeSetNull(tablePtr, urlUseTermColumn, nativeFindFirstNull, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.m, nativeFindFirstNull, model.realmGet$enableShare(), false);
            Table.nativeSetBoolean(tablePtr, columnInfo.n, nativeFindFirstNull, model.realmGet$hasUsername(), false);
            Table.nativeSetBoolean(tablePtr, columnInfo.o, nativeFindFirstNull, model.realmGet$enable(), false);
            // Each link column gets the cached or upserted ActionRealm row, or is nullified when
            // the source link is null, so a link removed in the source is removed from the stored
            // row too.
            ActionRealm recoveryPassword = model.realmGet$recoveryPassword();
            if (recoveryPassword != null) {
                Long cachedIndex = (Long) cache.get(recoveryPassword);
                Long linkIndex = cachedIndex == null ? Long.valueOf(x0_2.e(targetRealm, recoveryPassword, cache)) : cachedIndex;
                Table.nativeSetLink(tablePtr, columnInfo.p, nativeFindFirstNull, linkIndex, false);
            } else {
                Table.nativeNullifyLink(tablePtr, columnInfo.p, nativeFindFirstNull);
            }
            ActionRealm changePassword = model.realmGet$changePassword();
            if (changePassword != null) {
                Long cachedIndex = (Long) cache.get(changePassword);
                Long linkIndex = cachedIndex == null ? Long.valueOf(x0_2.e(targetRealm, changePassword, cache)) : cachedIndex;
                Table.nativeSetLink(tablePtr, columnInfo.q, nativeFindFirstNull, linkIndex, false);
            } else {
                Table.nativeNullifyLink(tablePtr, columnInfo.q, nativeFindFirstNull);
            }
            ActionRealm register = model.realmGet$register();
            if (register != null) {
                Long cachedIndex = (Long) cache.get(register);
                Long linkIndex = cachedIndex == null ? Long.valueOf(x0_2.e(targetRealm, register, cache)) : cachedIndex;
                Table.nativeSetLink(tablePtr, columnInfo.r, nativeFindFirstNull, linkIndex, false);
            } else {
                Table.nativeNullifyLink(tablePtr, columnInfo.r, nativeFindFirstNull);
            }
            String webSocketUrl = model.realmGet$webSocketUrl();
            long webSocketUrlColumn = columnInfo.s;
            if (webSocketUrl != null) {
                Table.nativeSetString(tablePtr, webSocketUrlColumn, nativeFindFirstNull, webSocketUrl, false);
            } else {
                Table.nativeSetNull(tablePtr, webSocketUrlColumn, nativeFindFirstNull, false);
            }
        } else if (superclass.equals(ComboRealm.class)) {
            // Upsert keyed on id in column f; userId, companyId, hash and comboJson are set or
            // nulled.
            c1_2 model = (ComboRealm) object;
            OsObjectSchemaInfo expectedSchema = b1_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(ComboRealm.class);
            long tablePtr = table.nativePtr;
            b1_2.a_2 columnInfo = (b1_2.a_2) targetRealm.schema.getColumnInfo(ComboRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$id();
            long nativeFindFirstNull;
            if (primaryKey == null) {
                nativeFindFirstNull = Table.nativeFindFirstNull(tablePtr, pkColumn);
            } else {
                nativeFindFirstNull = Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey);
            }
            if (nativeFindFirstNull == -1L) {
                nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            }
            cache.put(model, nativeFindFirstNull);
            String userId = model.realmGet$userId();
            long userIdColumn = columnInfo.g;
            if (userId != null) {
                Table.nativeSetString(tablePtr, userIdColumn, nativeFindFirstNull, userId, false);
            } else {
                Table.nativeSetNull(tablePtr, userIdColumn, nativeFindFirstNull, false);
            }
            String companyId = model.realmGet$companyId();
            long companyIdColumn = columnInfo.h;
            if (companyId != null) {
                Table.nativeSetString(tablePtr, companyIdColumn, nativeFindFirstNull, companyId, false);
            } else {
                Table.nativeSetNull(tablePtr, companyIdColumn, nativeFindFirstNull, false);
            }
            String hash = model.realmGet$hash();
            long hashColumn = columnInfo.i;
            if (hash != null) {
                Table.nativeSetString(tablePtr, hashColumn, nativeFindFirstNull, hash, false);
            } else {
                Table.nativeSetNull(tablePtr, hashColumn, nativeFindFirstNull, false);
            }
            String comboJson = model.realmGet$comboJson();
            long comboJsonColumn = columnInfo.j;
            if (comboJson != null) {
                Table.nativeSetString(tablePtr, comboJsonColumn, nativeFindFirstNull, comboJson, false);
            } else {
                Table.nativeSetNull(tablePtr, comboJsonColumn, nativeFindFirstNull, false);
            }
        } else if (superclass.equals(ExameEvolutivoRealm.class)) {
            // ExameEvolutivoRealm, ExameImagemRealm and ExameItemRealm are upserted wholly by
            // their e helpers.
            d1_2.e(targetRealm, (ExameEvolutivoRealm) object, cache);
        } else if (superclass.equals(ExameImagemRealm.class)) {
            f1.e(targetRealm, (ExameImagemRealm) object, cache);
        } else if (superclass.equals(ExameItemRealm.class)) {
            h1_2.e(targetRealm, (ExameItemRealm) object, cache);
        } else if (superclass.equals(ExameLocalRealm.class)) {
            // Upsert keyed on the Long Id in column f; the row is reused or created in one
            // expression, then the three strings are set or nulled.
            k1_2 model = (ExameLocalRealm) object;
            OsObjectSchemaInfo expectedSchema = j1_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(ExameLocalRealm.class);
            long tablePtr = table.nativePtr;
            j1_2.a_2 columnInfo = (j1_2.a_2) targetRealm.schema.getColumnInfo(ExameLocalRealm.class);
            long pkColumn = columnInfo.f;
            long nativeFindFirstInt;
            if (Long.valueOf(model.realmGet$Id()) != null) {
                nativeFindFirstInt = Table.nativeFindFirstInt(tablePtr, pkColumn, model.realmGet$Id());
            } else {
                nativeFindFirstInt = -1L;
            }
            long rowIndex = nativeFindFirstInt == -1L
                    ? OsObject.createRowWithPrimaryKey(table, pkColumn, Long.valueOf(model.realmGet$Id())) : nativeFindFirstInt;
            cache.put(model, rowIndex);
            String nome = model.realmGet$Nome();
            long nomeColumn = columnInfo.g;
            if (nome != null) {
                Table.nativeSetString(tablePtr, nomeColumn, rowIndex, nome, false);
            } else {
                Table.nativeSetNull(tablePtr, nomeColumn, rowIndex, false);
            }
            String nomeNormalizado = model.realmGet$NomeNormalizado();
            long nomeNormalizadoColumn = columnInfo.h;
            if (nomeNormalizado != null) {
                Table.nativeSetString(tablePtr, nomeNormalizadoColumn, rowIndex, nomeNormalizado, false);
            } else {
                Table.nativeSetNull(tablePtr, nomeNormalizadoColumn, rowIndex, false);
            }
            String descricao = model.realmGet$Descricao();
            long descricaoColumn = columnInfo.i;
            if (descricao != null) {
                Table.nativeSetString(tablePtr, descricaoColumn, rowIndex, descricao, false);
            } else {
                Table.nativeSetNull(tablePtr, descricaoColumn, rowIndex, false);
            }
        } else if (superclass.equals(ExameRealm.class)) {
            // ExameRealm is upserted by l1_2.e here, while insert writes it inline above.
            l1_2.e(targetRealm, (ExameRealm) object, cache);
        } else if (superclass.equals(LocaisUsuarioRealm.class)) {
            // No key, so a new row is created each call; seven strings are set or nulled, and
            // isEnable and isOwner are set.
            o1_2 model = (LocaisUsuarioRealm) object;
            OsObjectSchemaInfo expectedSchema = n1_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(LocaisUsuarioRealm.class);
            long tablePtr = table.nativePtr;
            n1_2.a_2 columnInfo = (n1_2.a_2) targetRealm.schema.getColumnInfo(LocaisUsuarioRealm.class);
            long createRow = OsObject.createRow(table);
            cache.put(model, createRow);
            String idLocal = model.realmGet$idLocal();
            long idLocalColumn = columnInfo.f;
            if (idLocal != null) {
                Table.nativeSetString(tablePtr, idLocalColumn, createRow, idLocal, false);
            } else {
                Table.nativeSetNull(tablePtr, idLocalColumn, createRow, false);
            }
            String idUsuario = model.realmGet$idUsuario();
            long idUsuarioColumn = columnInfo.g;
            if (idUsuario != null) {
                Table.nativeSetString(tablePtr, idUsuarioColumn, createRow, idUsuario, false);
            } else {
                Table.nativeSetNull(tablePtr, idUsuarioColumn, createRow, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.h, createRow, model.realmGet$isEnable(), false);
            String localJson = model.realmGet$localJson();
            long localJsonColumn = columnInfo.i;
            if (localJson != null) {
                Table.nativeSetString(tablePtr, localJsonColumn, createRow, localJson, false);
            } else {
                Table.nativeSetNull(tablePtr, localJsonColumn, createRow, false);
            }
            String companyColor = model.realmGet$companyColor();
            long companyColorColumn = columnInfo.j;
            if (companyColor != null) {
                Table.nativeSetString(tablePtr, companyColorColumn, createRow, companyColor, false);
            } else {
                Table.nativeSetNull(tablePtr, companyColorColumn, createRow, false);
            }
            String name = model.realmGet$name();
            long nameColumn = columnInfo.k;
            if (name != null) {
                Table.nativeSetString(tablePtr, nameColumn, createRow, name, false);
            } else {
                Table.nativeSetNull(tablePtr, nameColumn, createRow, false);
            }
            Table.nativeSetBoolean(tablePtr, columnInfo.l, createRow, model.realmGet$isOwner(), false);
            String logoSecundary = model.realmGet$logoSecundary();
            long logoSecundaryColumn = columnInfo.m;
            if (logoSecundary != null) {
                Table.nativeSetString(tablePtr, logoSecundaryColumn, createRow, logoSecundary, false);
            } else {
                Table.nativeSetNull(tablePtr, logoSecundaryColumn, createRow, false);
            }
            String authType = model.realmGet$authType();
            long authTypeColumn = columnInfo.n;
            if (authType != null) {
                Table.nativeSetString(tablePtr, authTypeColumn, createRow, authType, false);
            } else {
                Table.nativeSetNull(tablePtr, authTypeColumn, createRow, false);
            }
        } else if (superclass.equals(MensagemRealm.class)) {
            // MensagemRealm, MessagePriorityRealm and ParameterRealm are upserted by their e
            // helpers.
            p1_2.e(targetRealm, (MensagemRealm) object, cache);
        } else if (superclass.equals(MessagePriorityRealm.class)) {
            r1_2.e(targetRealm, (MessagePriorityRealm) object, cache);
        } else if (superclass.equals(ParameterRealm.class)) {
            t1_2.e(targetRealm, (ParameterRealm) object, cache);
        } else if (superclass.equals(PathRealm.class)) {
            // Upsert keyed on id in column f; userId, companyId, pathJson and name are set or
            // nulled.
            w1_2 model = (PathRealm) object;
            OsObjectSchemaInfo expectedSchema = v1_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(PathRealm.class);
            long tablePtr = table.nativePtr;
            v1_2.a_2 columnInfo = (v1_2.a_2) targetRealm.schema.getColumnInfo(PathRealm.class);
            long pkColumn = columnInfo.f;
            String primaryKey = model.realmGet$id();
            long nativeFindFirstNull;
            if (primaryKey == null) {
                nativeFindFirstNull = Table.nativeFindFirstNull(tablePtr, pkColumn);
            } else {
                nativeFindFirstNull = Table.nativeFindFirstString(tablePtr, pkColumn, primaryKey);
            }
            if (nativeFindFirstNull == -1L) {
                nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, pkColumn, primaryKey);
            }
            cache.put(model, nativeFindFirstNull);
            String userId = model.realmGet$userId();
            long userIdColumn = columnInfo.g;
            if (userId != null) {
                Table.nativeSetString(tablePtr, userIdColumn, nativeFindFirstNull, userId, false);
            } else {
                Table.nativeSetNull(tablePtr, userIdColumn, nativeFindFirstNull, false);
            }
            String companyId = model.realmGet$companyId();
            long companyIdColumn = columnInfo.h;
            if (companyId != null) {
                Table.nativeSetString(tablePtr, companyIdColumn, nativeFindFirstNull, companyId, false);
            } else {
                Table.nativeSetNull(tablePtr, companyIdColumn, nativeFindFirstNull, false);
            }
            String pathJson = model.realmGet$pathJson();
            long pathJsonColumn = columnInfo.i;
            if (pathJson != null) {
                Table.nativeSetString(tablePtr, pathJsonColumn, nativeFindFirstNull, pathJson, false);
            } else {
                Table.nativeSetNull(tablePtr, pathJsonColumn, nativeFindFirstNull, false);
            }
            String name = model.realmGet$name();
            long nameColumn = columnInfo.j;
            if (name != null) {
                Table.nativeSetString(tablePtr, nameColumn, nativeFindFirstNull, name, false);
            } else {
                Table.nativeSetNull(tablePtr, nameColumn, nativeFindFirstNull, false);
            }
        } else if (superclass.equals(ProfileUsuarioRealm.class)) {
            // Written inline here though insert delegates it: no key, so each call creates a row,
            // and idUsuario, profileJson and userName are set or nulled.
            y1_2 model = (ProfileUsuarioRealm) object;
            OsObjectSchemaInfo expectedSchema = x1_2.c;
            if (model instanceof RealmObjectProxy) {
                RealmObjectProxy proxy = (RealmObjectProxy) model;
                if (proxy.realmGet$proxyState().realm != null && proxy.realmGet$proxyState().realm.configuration.canonicalPath.equals(targetRealm.configuration.canonicalPath)) {
                    proxy.realmGet$proxyState().row.getIndex();
                    return;
                }
            }
            Table table = targetRealm.getTable(ProfileUsuarioRealm.class);
            long tablePtr = table.nativePtr;
            x1_2.a_2 columnInfo = (x1_2.a_2) targetRealm.schema.getColumnInfo(ProfileUsuarioRealm.class);
            long createRow = OsObject.createRow(table);
            cache.put(model, createRow);
            String idUsuario = model.realmGet$idUsuario();
            long idUsuarioColumn = columnInfo.f;
            if (idUsuario != null) {
                Table.nativeSetString(tablePtr, idUsuarioColumn, createRow, idUsuario, false);
            } else {
                Table.nativeSetNull(tablePtr, idUsuarioColumn, createRow, false);
            }
            String profileJson = model.realmGet$profileJson();
            long profileJsonColumn = columnInfo.g;
            if (profileJson != null) {
                Table.nativeSetString(tablePtr, profileJsonColumn, createRow, profileJson, false);
            } else {
                Table.nativeSetNull(tablePtr, profileJsonColumn, createRow, false);
            }
            String userName = model.realmGet$userName();
            long userNameColumn = columnInfo.h;
            if (userName != null) {
                Table.nativeSetString(tablePtr, userNameColumn, createRow, userName, false);
            } else {
                Table.nativeSetNull(tablePtr, userNameColumn, createRow, false);
            }
        } else if (superclass.equals(QRCodeRealm.class)) {
            // The remaining classes, QRCodeRealm through Item, are upserted by their e helpers.
            z1_2.e(targetRealm, (QRCodeRealm) object, cache);
        } else if (superclass.equals(RealmString.class)) {
            b2_2.e(targetRealm, (RealmString) object, cache);
        } else if (superclass.equals(ValueToSaveRealm.class)) {
            d2_2.e(targetRealm, (ValueToSaveRealm) object, cache);
        } else if (superclass.equals(Detail.class)) {
            f2_2.e(targetRealm, (Detail) object, cache);
        } else if (superclass.equals(Info.class)) {
            h2_2.e(targetRealm, (Info) object, cache);
        } else {
            // Any class other than Item at this point throws the missing-proxy exception.
            if (!superclass.equals(Item.class)) {
                throw RealmProxyMediator.getMissingProxyClassException(superclass);
            }
            j2_2.e(targetRealm, (Item) object, cache);
        }
    }

    /**
     * Holds no instance state; class data lives in MODEL_CLASSES and in static fields read by the
     * methods, so all instances behave the same.
     */
    public DefaultRealmModuleMediator() {}

    /**
     * Returns the shared unmodifiable set itself, so every caller sees the same 28 classes and
     * none can change them.
     */
    @Override
    public final Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Returns a fixed name string for each model class, equal to the class's simple name; for
     * example ExameRealm.class gives "ExameRealm". It calls no checkClass first, and an unlisted
     * class reaches the missing-proxy throw at the end.
     */
    @Override
    public final String h(Class<? extends RealmModel> clazz) {
        if (clazz.equals(FormDinamicoRealm.class)) {
            return "FormDinamicoRealm";
        }
        if (clazz.equals(FormDinamicoEmbarcadoAnswersRealm.class)) {
            return "FormDinamicoEmbarcadoAnswersRealm";
        }
        if (clazz.equals(FormDinamicoEmbarcadoRealm.class)) {
            return "FormDinamicoEmbarcadoRealm";
        }
        if (clazz.equals(FormDinamicoEnvioRealm.class)) {
            return "FormDinamicoEnvioRealm";
        }
        if (clazz.equals(FormDinamicoResponseRealm.class)) {
            return "FormDinamicoResponseRealm";
        }
        if (clazz.equals(ItemAlarmeRealm.class)) {
            return "ItemAlarmeRealm";
        }
        if (clazz.equals(PhotoRequestRealm.class)) {
            return "PhotoRequestRealm";
        }
        if (clazz.equals(UseTermsRealm.class)) {
            return "UseTermsRealm";
        }
        if (clazz.equals(ActionRealm.class)) {
            return "ActionRealm";
        }
        if (clazz.equals(AppInfoRealm.class)) {
            return "AppInfoRealm";
        }
        if (clazz.equals(ComboRealm.class)) {
            return "ComboRealm";
        }
        if (clazz.equals(ExameEvolutivoRealm.class)) {
            return "ExameEvolutivoRealm";
        }
        if (clazz.equals(ExameImagemRealm.class)) {
            return "ExameImagemRealm";
        }
        if (clazz.equals(ExameItemRealm.class)) {
            return "ExameItemRealm";
        }
        if (clazz.equals(ExameLocalRealm.class)) {
            return "ExameLocalRealm";
        }
        if (clazz.equals(ExameRealm.class)) {
            return "ExameRealm";
        }
        if (clazz.equals(LocaisUsuarioRealm.class)) {
            return "LocaisUsuarioRealm";
        }
        if (clazz.equals(MensagemRealm.class)) {
            return "MensagemRealm";
        }
        if (clazz.equals(MessagePriorityRealm.class)) {
            return "MessagePriorityRealm";
        }
        if (clazz.equals(ParameterRealm.class)) {
            return "ParameterRealm";
        }
        if (clazz.equals(PathRealm.class)) {
            return "PathRealm";
        }
        if (clazz.equals(ProfileUsuarioRealm.class)) {
            return "ProfileUsuarioRealm";
        }
        if (clazz.equals(QRCodeRealm.class)) {
            return "QRCodeRealm";
        }
        if (clazz.equals(RealmString.class)) {
            return "RealmString";
        }
        if (clazz.equals(ValueToSaveRealm.class)) {
            return "ValueToSaveRealm";
        }
        if (clazz.equals(Detail.class)) {
            return "Detail";
        }
        if (clazz.equals(Info.class)) {
            return "Info";
        }
        if (!clazz.equals(Item.class)) {
            throw RealmProxyMediator.getMissingProxyClassException(clazz);
        }
        return "Item";
    }

    /**
     * Builds the object for a model class: the thread's object context is filled by b with the
     * realm, row, column info and excluded fields, the matching class is constructed and cast to
     * clazz, and finally clears the context. checkClass runs after the context is filled, so a
     * rejected class still leaves the context cleared.
     */
    @Override
    public final RealmModel k(Class clazz, BaseRealm baseRealm, Row row, ColumnInfo columnInfo, List excludeFields) {
        // BaseRealm.objectContext is a ThreadLocal, so each thread fills and clears its own
        // context and concurrent calls on other threads do not share it.
        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        try {
            objectContext.b(baseRealm, row, columnInfo, excludeFields);
            RealmProxyMediator.checkClass(clazz);
            if (clazz.equals(FormDinamicoRealm.class)) {
                // clazz.cast checks the new object against the requested class; because the return
                // sits inside try, finally clears the context before the caller receives the
                // object.
                return (RealmModel) clazz.cast(new h0_2());
            }
            if (clazz.equals(FormDinamicoEmbarcadoAnswersRealm.class)) {
                return (RealmModel) clazz.cast(new j0_2());
            }
            if (clazz.equals(FormDinamicoEmbarcadoRealm.class)) {
                return (RealmModel) clazz.cast(new l0_2());
            }
            if (clazz.equals(FormDinamicoEnvioRealm.class)) {
                return (RealmModel) clazz.cast(new n0_2());
            }
            if (clazz.equals(FormDinamicoResponseRealm.class)) {
                return (RealmModel) clazz.cast(new p0_2());
            }
            if (clazz.equals(ItemAlarmeRealm.class)) {
                return (RealmModel) clazz.cast(new r0_2());
            }
            if (clazz.equals(PhotoRequestRealm.class)) {
                return (RealmModel) clazz.cast(new t0_2());
            }
            if (clazz.equals(UseTermsRealm.class)) {
                return (RealmModel) clazz.cast(new v0_2());
            }
            if (clazz.equals(ActionRealm.class)) {
                return (RealmModel) clazz.cast(new x0_2());
            }
            if (clazz.equals(AppInfoRealm.class)) {
                return (RealmModel) clazz.cast(new z0_2());
            }
            if (clazz.equals(ComboRealm.class)) {
                return (RealmModel) clazz.cast(new b1_2());
            }
            if (clazz.equals(ExameEvolutivoRealm.class)) {
                return (RealmModel) clazz.cast(new d1_2());
            }
            if (clazz.equals(ExameImagemRealm.class)) {
                return (RealmModel) clazz.cast(new f1());
            }
            if (clazz.equals(ExameItemRealm.class)) {
                return (RealmModel) clazz.cast(new h1_2());
            }
            if (clazz.equals(ExameLocalRealm.class)) {
                return (RealmModel) clazz.cast(new j1_2());
            }
            if (clazz.equals(ExameRealm.class)) {
                return (RealmModel) clazz.cast(new l1_2());
            }
            if (clazz.equals(LocaisUsuarioRealm.class)) {
                return (RealmModel) clazz.cast(new n1_2());
            }
            if (clazz.equals(MensagemRealm.class)) {
                return (RealmModel) clazz.cast(new p1_2());
            }
            if (clazz.equals(MessagePriorityRealm.class)) {
                return (RealmModel) clazz.cast(new r1_2());
            }
            if (clazz.equals(ParameterRealm.class)) {
                return (RealmModel) clazz.cast(new t1_2());
            }
            if (clazz.equals(PathRealm.class)) {
                return (RealmModel) clazz.cast(new v1_2());
            }
            if (clazz.equals(ProfileUsuarioRealm.class)) {
                return (RealmModel) clazz.cast(new x1_2());
            }
            if (clazz.equals(QRCodeRealm.class)) {
                return (RealmModel) clazz.cast(new z1_2());
            }
            if (clazz.equals(RealmString.class)) {
                return (RealmModel) clazz.cast(new b2_2());
            }
            if (clazz.equals(ValueToSaveRealm.class)) {
                return (RealmModel) clazz.cast(new d2_2());
            }
            if (clazz.equals(Detail.class)) {
                return (RealmModel) clazz.cast(new f2_2());
            }
            if (clazz.equals(Info.class)) {
                return (RealmModel) clazz.cast(new h2_2());
            }
            if (!clazz.equals(Item.class)) {
                throw RealmProxyMediator.getMissingProxyClassException(clazz);
            }
            return (RealmModel) clazz.cast(new j2_2());
        } finally {
            objectContext.clear();
        }
    }

    /**
     * Returns the constant true on every call; no state affects it.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
