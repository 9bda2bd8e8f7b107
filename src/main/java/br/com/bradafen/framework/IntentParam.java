/*
 * Pairs an extra's name with a Serializable value. Both are final and fixed once the object is
 * built.
 */
package br.com.bradafen.framework;

import java.io.Serializable;

/**
 * One extra for an intent that FrameworkApp starts.
 */
public class IntentParam {

    private final String name;
    private final Serializable value;

    public IntentParam(String name, Serializable value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Serializable getValue() {
        return value;
    }
}
