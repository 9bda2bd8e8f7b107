// Stand-in for Realm's io.realm.FieldAttribute (in-memory, for the JVM).
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY, REQUIRED
}
