/*
 * Wraps one string so that lists of strings can be stored as Realm objects.
 */
package br.com.bradafen.model.realmobjects;

import io.realm.RealmObject;

public class RealmString extends RealmObject {
    public String value;

    public RealmString() {

    }
}
