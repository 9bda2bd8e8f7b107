// Stand-in for Realm's io.realm.DynamicRealm (in-memory, for the JVM): what a migration is handed.
package io.realm;

public class DynamicRealm {

    private final Realm.Store store;

    DynamicRealm(Realm.Store store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }
}
