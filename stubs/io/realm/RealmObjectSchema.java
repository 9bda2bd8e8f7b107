// Stand-in for Realm's io.realm.RealmObjectSchema (in-memory, for the JVM): the fields of one class, its
// primary key and its indexes.
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final Realm.Store store;
    private final String className;
    private final Map<String, RealmFieldType> fields = new LinkedHashMap<>();
    private final Set<String> indexes = new HashSet<>();
    private String primaryKey;

    RealmObjectSchema(Realm.Store store, String className) {
        this.store = store;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, RealmFieldType.of(fieldType));
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                addPrimaryKey(fieldName);
            } else if (attribute == FieldAttribute.INDEXED) {
                addIndex(fieldName);
            }
        }
        return this;
    }

    /** Hands each stored object of this class to the function. */
    public RealmObjectSchema transform(Function function) {
        for (Map.Entry<Class<?>, List<RealmObject>> table : store.tables.entrySet()) {
            if (table.getKey().getSimpleName().equals(className)) {
                for (RealmObject object : table.getValue()) {
                    function.apply(new DynamicRealmObject(object));
                }
            }
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        getFieldType(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined in '" + className + "'.");
        }
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        RealmFieldType type = getFieldType(currentFieldName);
        if (hasField(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        }
        fields.remove(currentFieldName);
        fields.put(newFieldName, type);
        if (indexes.remove(currentFieldName)) {
            indexes.add(newFieldName);
        }
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        getFieldType(fieldName);
        if (!indexes.add(fieldName)) {
            throw new IllegalStateException(fieldName + " already has an index.");
        }
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addLink(fieldName, objectSchema, RealmFieldType.LIST);
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addLink(fieldName, objectSchema, RealmFieldType.OBJECT);
    }

    private RealmObjectSchema addLink(String fieldName, RealmObjectSchema objectSchema, RealmFieldType type) {
        if (objectSchema == null) {
            throw new IllegalArgumentException("A linked field needs the schema of its class.");
        }
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, type);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema removeField(String fieldName) {
        getFieldType(fieldName);
        fields.remove(fieldName);
        indexes.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    public RealmFieldType getFieldType(String fieldName) {
        RealmFieldType type = fields.get(fieldName);
        if (type == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return type;
    }
}
