/*
 * Holds a key and a value that are fixed at construction and have no setters. It is Serializable
 * with a fixed serialVersionUID, so serialized actions that hold it stay readable while its fields
 * remain compatible.
 */
package br.com.bradafen.model.ws.contents;

import java.io.Serializable;

/**
 * A key and value that an action asks the app to keep (EndPointPrefsCripto.setValueToSaves).
 */
public class ValueToSave implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public ValueToSave(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
