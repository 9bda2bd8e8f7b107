// Stand-in for Realm's io.realm.RealmModel (in-memory, for the JVM): the mark of a model class.
package io.realm;

public interface RealmModel {
}
