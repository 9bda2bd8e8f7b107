/*
 * A Realm row holding a form answer as JSON under an id.
 */
package br.com.bradafen.forms.services;

import io.realm.RealmObject;

/**
 * A form answer kept in Realm as JSON.
 */
public class FormDinamicoResponseRealm extends RealmObject {

    private String id;
    private String jsonFormDinamico;
}
