// Stand-in for Realm's io.realm.Realm (in-memory, for the JVM): the served realm-android-library needs
// Android's native library. The data lives per process, one store per configuration name, shared by the
// instances of that configuration; as in Realm, each thread gets one reference-counted instance.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** The data of one configuration: a table of objects per model class. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final Map<Thread, Realm> instances = new HashMap<>();
        final RealmSchema schema = new RealmSchema(this);
        long schemaVersion;
        // Bumped on every write, so that live results know when to read the tables again
        long version;

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
                schema.register(clazz);
            }
            return table;
        }
    }

    private static final Map<String, Store> STORES = new HashMap<>();

    final Store store;
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    // The tables as they were at beginTransaction, restored by cancelTransaction
    private Map<Class<?>, List<RealmObject>> snapshot;
    private int references;

    private Realm(Store store) {
        this.store = store;
    }

    /** Nothing to load: the store is in memory. */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return getInstance(new RealmConfiguration.Builder().build());
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.name);
            if (store == null) {
                store = new Store();
                store.schemaVersion = configuration.schemaVersion;
                STORES.put(configuration.name, store);
            }
        }
        synchronized (store) {
            // A lower configured version is accepted silently, and a missing migration only raises
            // the stored version, whereas Realm throws on a downgrade and raises
            // RealmMigrationNeededException when the schema changed without a migration.
            if (store.schemaVersion < configuration.schemaVersion) {
                if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(store), store.schemaVersion, configuration.schemaVersion);
                }
                store.schemaVersion = configuration.schemaVersion;
            }
            Realm realm = store.instances.get(Thread.currentThread());
            if (realm == null) {
                realm = new Realm(store);
                store.instances.put(Thread.currentThread(), realm);
            }
            realm.references++;
            return realm;
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    @Override
    public void close() {
        if (references > 0 && --references == 0) {
            if (snapshot != null) {
                cancelTransaction();
            }
            listeners.clear();
            synchronized (store) {
                store.instances.values().remove(this);
            }
        }
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    /**
     * Nothing here makes another thread's transaction wait, whereas Realm runs one write
     * transaction at a time per file and blocks the rest until it ends.
     */
    public void beginTransaction() {
        checkOpen();
        if (snapshot != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        synchronized (store) {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : store.tables.entrySet()) {
                snapshot.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkWrite();
        snapshot = null;
        synchronized (store) {
            store.version++;
        }
        // Listeners hear of the change on this thread's instance, the one that wrote it
        for (RealmChangeListener<Realm> listener : new ArrayList<>(listeners)) {
            // Instances of this store on other threads hear nothing, whereas Realm notifies the
            // instances on every looper thread.
            listener.onChange(this);
        }
    }

    /**
     * Only which rows each table holds is rolled back; field values changed on stored objects,
     * including rows that copy updated in place, keep their new values, whereas Realm discards
     * every change of the transaction.
     */
    public void cancelTransaction() {
        checkWrite();
        synchronized (store) {
            for (List<RealmObject> table : store.tables.values()) {
                for (RealmObject object : table) {
                    object.realm = null;
                }
            }
            store.tables.clear();
            store.tables.putAll(snapshot);
            for (List<RealmObject> table : snapshot.values()) {
                for (RealmObject object : table) {
                    object.realm = this;
                }
            }
            store.version++;
        }
        snapshot = null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        return copy(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return copy(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    public void insert(RealmModel object) {
        checkWrite();
        copy(object, false, new IdentityHashMap<>());
    }

    /** Upserts by primary key; an object without one is inserted. */
    public void insertOrUpdate(RealmModel object) {
        checkWrite();
        copy(object, true, new IdentityHashMap<>());
    }

    /**
     * Copies an unmanaged object, and the objects and lists it links to, into the store. With a
     * primary key an existing row is updated in place when update is set, else it is a violation.
     */
    @SuppressWarnings("unchecked")
    private <E> E copy(E object, boolean update, Map<Object, Object> copied) {
        RealmObject source = (RealmObject) object;
        if (source.realm != null && source.realm.store == store) {
            return object;
        }
        if (copied.containsKey(source)) {
            return (E) copied.get(source);
        }
        synchronized (store) {
            List<RealmObject> table = store.table(source.getClass());
            Field key = primaryKey(source.getClass());
            RealmObject target = null;
            if (key != null) {
                Object value = read(key, source);
                for (RealmObject row : table) {
                    if (Objects.equals(read(key, row), value)) {
                        target = row;
                    }
                }
                if (target != null && !update) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + value);
                }
            }
            if (target == null) {
                target = newObject(source.getClass());
                target.realm = this;
                table.add(target);
            }
            copied.put(source, target);
            for (Field field : fields(source.getClass())) {
                Object value = read(field, source);
                if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object element : (RealmList<?>) value) {
                        list.add(element instanceof RealmObject ? copy(element, update, copied) : element);
                    }
                    value = list;
                } else if (value instanceof RealmObject) {
                    value = copy(value, update, copied);
                }
                write(field, target, value);
            }
            store.version++;
            return (E) target;
        }
    }

    void delete(RealmObject object) {
        checkWrite();
        synchronized (store) {
            store.table(object.getClass()).removeIf(row -> row == object);
            object.realm = null;
            store.version++;
        }
    }

    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkOpen();
        if (snapshot == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // Reflection over the persisted fields of a model: those declared below RealmObject

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Fields marked with Realm's @Ignore are still stored here, whereas Realm skips
                // them as it does static and transient ones.
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RealmObject newObject(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a constructor without arguments.", e);
        }
    }
}
