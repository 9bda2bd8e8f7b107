// Stand-in for Realm's io.realm.RealmMigration (in-memory, for the JVM).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
