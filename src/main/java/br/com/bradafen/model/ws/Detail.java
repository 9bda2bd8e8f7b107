/*
 * Stores one detail line of an item: its value, the field it fills and its order.
 */
package br.com.bradafen.model.ws;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One detail line of an item: its value, the field it fills ("name", "background", "icon", ...)
 * and its order. Stored with the item when the item is a favourite.
 */
public class Detail extends RealmObject implements Serializable {

    private String field;
    private String value;
    /**
     * A primitive, so it reads 0 when unset. It has no setter, so only a deserializer or Realm
     * fills these fields.
     */
    private int order;

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public int getOrder() {
        return order;
    }
}
