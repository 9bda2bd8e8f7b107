// Stand-in for Realm's io.realm.exceptions.RealmPrimaryKeyConstraintException (in-memory, for the JVM).
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
