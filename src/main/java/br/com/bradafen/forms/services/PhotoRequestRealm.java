/*
 * A Realm row for one photo of a submission: its name and link.
 */
package br.com.bradafen.forms.services;

import io.realm.RealmObject;

/**
 * A photo of a form submission: its name and where the file is.
 */
public class PhotoRequestRealm extends RealmObject {

    private String name;
    private String link;
}
