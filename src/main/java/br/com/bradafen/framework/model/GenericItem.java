/*
 * Holds one pair in two public fields that the constructor sets and anyone may change later.
 */
package br.com.bradafen.framework.model;

/**
 * One key and value of a query string.
 */
public class GenericItem {

    public String K;
    public String V;

    public GenericItem(String key, String value) {
        K = key;
        V = value;
    }
}
