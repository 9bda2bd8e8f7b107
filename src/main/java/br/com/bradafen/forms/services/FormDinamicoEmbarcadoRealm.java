/*
 * Realm rows that cache a downloaded form as the JSON of the server's response, one per
 * rootParentId. newOrUpdate writes a row and replaces the earlier one for the same root.
 * getFormulario parses the stored form back for a user and company. getHashs gathers each stored
 * form's hash by root id.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;

import com.google.gson.Gson;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;

/**
 * A form downloaded for offline use, as the JSON of the server's answer, keyed by the id of its
 * root form and kept per user and company.
 */
public class FormDinamicoEmbarcadoRealm extends RealmObject {

    /**
     * The key is unique across all users and companies. Storing the same root id for another user
     * therefore replaces the row, including its userId and companyId.
     */
    @PrimaryKey
    private String rootParentId;
    private String identifierUnique;
    private String hash;
    private String jsonFormDinamico;
    private String userId;
    private String companyId;
    private boolean autoLocation;

    /**
     * Stores this form, replacing the earlier version of the same root form.
     */
    public void newOrUpdate(Realm realm) {
        // As in the answers table, only this call's own transaction is cancelled after an
        // IllegalStateException.
        boolean began = false;
        try {
            realm.beginTransaction();
            began = true;
            realm.insertOrUpdate(this);
            realm.commitTransaction();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (began && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }

    /**
     * The stored form whose root id is formCode, in any case, or null.
     */
    public static FormDinamicoNewResponseDTO getFormulario(Realm realm, String formCode, String userId, String companyId) {
        // The root id is matched ignoring case, so "ABC" finds a row stored as "abc"; user and
        // company must match exactly.
        FormDinamicoEmbarcadoRealm form = realm.where(FormDinamicoEmbarcadoRealm.class)
                .equalTo("rootParentId", formCode, Case.INSENSITIVE)
                .equalTo("userId", userId)
                .equalTo("companyId", companyId)
                .findFirst();
        // Parsing happens on every call; a null JSON makes Gson return null as well.
        return form == null ? null : new Gson().fromJson(form.jsonFormDinamico, FormDinamicoNewResponseDTO.class);
    }

    /**
     * Maps the root id of each form stored for a user and company to its hash, which the forms
     * sync sends so that the server returns only the forms that changed.
     */
    public static HashMap<String, String> getHashs(Realm realm, String userId, String companyId) {
        HashMap<String, String> hashes = new HashMap<>();
        for (FormDinamicoEmbarcadoRealm form : realm.where(FormDinamicoEmbarcadoRealm.class)
                .equalTo("userId", userId)
                .equalTo("companyId", companyId)
                .findAll()) {
            // Root ids are primary keys, so each root appears once in the map.
            hashes.put(form.rootParentId, form.hash);
        }
        return hashes;
    }

    public String realmGet$rootParentId() {
        return rootParentId;
    }

    public void realmSet$rootParentId(String rootParentId) {
        this.rootParentId = rootParentId;
    }

    public String realmGet$identifierUnique() {
        return identifierUnique;
    }

    public void realmSet$identifierUnique(String identifierUnique) {
        this.identifierUnique = identifierUnique;
    }

    public String realmGet$hash() {
        return hash;
    }

    public void realmSet$hash(String hash) {
        this.hash = hash;
    }

    public String realmGet$jsonFormDinamico() {
        return jsonFormDinamico;
    }

    public void realmSet$jsonFormDinamico(String jsonFormDinamico) {
        this.jsonFormDinamico = jsonFormDinamico;
    }

    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public String realmGet$companyId() {
        return companyId;
    }

    public void realmSet$companyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean realmGet$autoLocation() {
        return autoLocation;
    }

    public void realmSet$autoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }
}
