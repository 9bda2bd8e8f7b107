// Stand-in for Realm's io.realm.RealmFieldType (in-memory, for the JVM): the kind of a schema field.
package io.realm;

import java.util.Date;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, BINARY, DATE, FLOAT, DOUBLE, OBJECT, LIST;

    static RealmFieldType of(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) return BOOLEAN;
        if (type == String.class) return STRING;
        if (type == byte[].class) return BINARY;
        if (type == Date.class) return DATE;
        if (type == float.class || type == Float.class) return FLOAT;
        if (type == double.class || type == Double.class) return DOUBLE;
        if (RealmModel.class.isAssignableFrom(type)) return OBJECT;
        if (RealmList.class.isAssignableFrom(type)) return LIST;
        return INTEGER;
    }
}
