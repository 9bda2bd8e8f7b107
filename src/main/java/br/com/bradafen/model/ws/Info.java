package br.com.bradafen.model.ws;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Display information of an item, such as the height of its image.
 */
public class Info extends RealmObject implements Serializable {

    private String imageHeight;
}
