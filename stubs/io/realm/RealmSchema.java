// Stand-in for Realm's io.realm.RealmSchema (in-memory, for the JVM): the classes of a store, by name.
// A model class enters it when the store first holds a table for it; a migration may add and change them.
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {

    private final Realm.Store store;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(Realm.Store store) {
        this.store = store;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        classes.put(className, schema);
        return schema;
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    void register(Class<?> clazz) {
        if (!contains(clazz.getSimpleName())) {
            RealmObjectSchema schema = create(clazz.getSimpleName());
            Field key = Realm.primaryKey(clazz);
            for (Field field : Realm.fields(clazz)) {
                schema.addField(field.getName(), field.getType(), field.equals(key)
                        ? new FieldAttribute[]{FieldAttribute.PRIMARY_KEY} : new FieldAttribute[0]);
            }
        }
    }
}
