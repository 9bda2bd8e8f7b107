// Stand-in for Realm's io.realm.DynamicRealmObject (in-memory, for the JVM): a stored object seen by field
// name, as a migration's transform is handed it.
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {

    private final RealmObject object;

    DynamicRealmObject(RealmObject object) {
        this.object = object;
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    private void set(String fieldName, Object value) {
        for (Field field : Realm.fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    field.set(object, value);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Field name doesn't exist on object: " + fieldName);
    }
}
