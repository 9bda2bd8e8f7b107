// Stand-in for Realm's io.realm.internal.RealmObjectProxy (in-memory, for the JVM): the stand-in makes
// no proxy classes, so no object is one.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
