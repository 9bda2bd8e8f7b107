// Stand-in for Realm's io.realm.RealmObject (in-memory, for the JVM): the base of the model classes.
// A managed object is the store's own row; an unmanaged one is a plain Java object.
package io.realm;

public abstract class RealmObject implements RealmModel {

    // The instance that manages this object, null while unmanaged or once deleted
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(this);
    }
}
