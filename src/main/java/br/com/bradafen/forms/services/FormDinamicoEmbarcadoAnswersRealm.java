/*
 * Realm rows that hold the answers of a form filled offline, one per hashFormParameters and scoped
 * to a user and company. newOrUpdate writes a row, replacing any with the same key.
 * getFormularioLista and getListHashFormParameters list a user's rows, optionally leaving out
 * those still marked as not finished. getFormByFormId and deleteById find or remove a single row.
 * Every query goes through the same user and company filter, and getDTO turns the stored JSON back
 * into the response object.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of a form saved offline, with the form itself as JSON, until they are synced. Rows
 * are keyed by hashFormParameters, the hash of the parameters that opened the form, and belong to
 * one user and company.
 */
public class FormDinamicoEmbarcadoAnswersRealm extends RealmObject {

    // FormDinamicoActivity.STATUS_FORM_OFFLINE_NOT_FINALIZADO: answers that cannot be sent yet
    private static final String STATUS_NOT_FINISHED = "Não finalizado";

    /**
     * As the primary key, it makes insertOrUpdate replace an earlier row with the same hash rather
     * than add a second one.
     */
    @PrimaryKey
    private String hashFormParameters;
    private String userId;
    private String companyId;
    private String formId;
    private String jsonFormDinamico;
    private String serviceId;
    private String identifier;
    private String rootParentId;
    private String numeroOrdem;
    private String status;
    private String lastUpdate;
    private boolean autoLocation;

    /**
     * The stored answer parsed back, or null when no JSON is stored.
     */
    public FormDinamicoNewResponseDTO getDTO() {
        // A new Gson is built for each call, and the JSON is parsed again every time.
        return jsonFormDinamico == null ? null : new Gson().fromJson(jsonFormDinamico, FormDinamicoNewResponseDTO.class);
    }

    /**
     * Stores this answer, replacing the one saved under the same hashFormParameters.
     */
    public void newOrUpdate(Realm realm) {
        // The flag records whether this call opened the transaction, so a failing beginTransaction
        // never cancels a transaction someone else has open.
        boolean began = false;
        try {
            realm.beginTransaction();
            began = true;
            realm.insertOrUpdate(this);
            realm.commitTransaction();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Only an IllegalStateException is caught; the transaction is rolled back if this call
            // opened it and it is still open.
            if (began && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        }
    }

    /**
     * The saved answers of a user and company in a list that the caller may change. With
     * onlyFinished, answers still marked as not finished are left out, so that only those ready to
     * send are synced.
     */
    public static List<FormDinamicoEmbarcadoAnswersRealm> getFormularioLista(Realm realm, String userId, String companyId, boolean onlyFinished) {
        RealmQuery<FormDinamicoEmbarcadoAnswersRealm> query = realm.where(FormDinamicoEmbarcadoAnswersRealm.class)
                .equalTo("userId", userId)
                .equalTo("companyId", companyId);
        if (onlyFinished) {
            query.notEqualTo("status", STATUS_NOT_FINISHED);
        }
        // The results are copied into an ArrayList, so the caller can add or remove entries. The
        // entries themselves stay managed Realm objects.
        return new ArrayList<>(query.findAll());
    }

    /**
     * The answer saved under this id, taken as the answer's hashFormParameters first and as its
     * formId next, or null.
     */
    public FormDinamicoEmbarcadoAnswersRealm getFormByFormId(Realm realm, String id, String userId, String companyId, String syncAction) {
        // The id is tried as a hashFormParameters first, then as a formId. When several rows share
        // a formId, findFirst returns just one of them.
        FormDinamicoEmbarcadoAnswersRealm answer = where(realm, "hashFormParameters", id, userId, companyId).findFirst();
        return answer != null ? answer : where(realm, "formId", id, userId, companyId).findFirst();
    }

    /**
     * Deletes the answer saved under hashFormParameters once it has been sent.
     */
    public void deleteById(Realm realm, String hashFormParameters, String userId, String companyId) {
        // Deletes every row matching the key for this user and company; a key belonging to another
        // user or company deletes nothing.
        realm.executeTransaction(r -> where(r, "hashFormParameters", hashFormParameters, userId, companyId).findAll().deleteAllFromRealm());
    }

    /**
     * The hashFormParameters of every answer a user saved for a company.
     */
    public static List<String> getListHashFormParameters(Realm realm, String userId, String companyId) {
        List<String> hashes = new ArrayList<>();
        // Passing false lists finished and unfinished answers alike.
        for (FormDinamicoEmbarcadoAnswersRealm answer : getFormularioLista(realm, userId, companyId, false)) {
            hashes.add(answer.hashFormParameters);
        }
        return hashes;
    }

    /**
     * The shared filter: the given field must equal the value, and the row must belong to userId
     * and companyId.
     */
    private static RealmQuery<FormDinamicoEmbarcadoAnswersRealm> where(Realm realm, String field, String value, String userId, String companyId) {
        return realm.where(FormDinamicoEmbarcadoAnswersRealm.class)
                .equalTo(field, value)
                .equalTo("userId", userId)
                .equalTo("companyId", companyId);
    }

    /**
     * The realmGet$ and realmSet$ pairs below read and write the fields directly, with no checks.
     */
    public String realmGet$hashFormParameters() {
        return hashFormParameters;
    }

    public void realmSet$hashFormParameters(String hashFormParameters) {
        this.hashFormParameters = hashFormParameters;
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

    public String realmGet$formId() {
        return formId;
    }

    public void realmSet$formId(String formId) {
        this.formId = formId;
    }

    public String realmGet$jsonFormDinamico() {
        return jsonFormDinamico;
    }

    public void realmSet$jsonFormDinamico(String jsonFormDinamico) {
        this.jsonFormDinamico = jsonFormDinamico;
    }

    public String realmGet$serviceId() {
        return serviceId;
    }

    public void realmSet$serviceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String realmGet$identifier() {
        return identifier;
    }

    public void realmSet$identifier(String identifier) {
        this.identifier = identifier;
    }

    public String realmGet$rootParentId() {
        return rootParentId;
    }

    public void realmSet$rootParentId(String rootParentId) {
        this.rootParentId = rootParentId;
    }

    public String realmGet$numeroOrdem() {
        return numeroOrdem;
    }

    public void realmSet$numeroOrdem(String numeroOrdem) {
        this.numeroOrdem = numeroOrdem;
    }

    public String realmGet$status() {
        return status;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    public String realmGet$lastUpdate() {
        return lastUpdate;
    }

    public void realmSet$lastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean realmGet$autoLocation() {
        return autoLocation;
    }

    public void realmSet$autoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }
}
