/*
 * Holds a key/value pair as a Realm object and converts it to and from ValueToSave. key has no
 * setter, so the DTO constructor assigns it directly and getDTO reads the field.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.contents.ValueToSave;

import io.realm.RealmObject;

public class ValueToSaveRealm extends RealmObject {

    private String key;
    private String value;

    public ValueToSaveRealm() {
    }

    public ValueToSaveRealm(ValueToSave serverResponse) {
        key = serverResponse.getKey();
        setValue(serverResponse.getValue());
    }

    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }

    public ValueToSave getDTO() {
        return new ValueToSave(key,getValue());
    }
}
