/*
 * Holds a form serialized to JSON with Gson, together with its hash and company. getForm parses
 * the stored JSON back into a DTO.
 */
package br.com.bradafen.forms;

import br.com.bradafen.forms.ws.FormDinamicoDTO;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A downloaded form kept with the hash the server sent for it, one row per form and company. The
 * next request for the form carries the hash, and a form found here opens without a request.
 */
public class FormDinamicoRealm extends RealmObject {

    @PrimaryKey
    private String formIdCompanyId;
    private String formId;
    private String formBody;
    private String appCompanyId;
    private String hash;

    /**
     * Realm needs a public no-argument constructor to create rows it reads.
     */
    public FormDinamicoRealm() {
    }

    public FormDinamicoRealm(FormDinamicoDTO form, String hash, String appCompanyId) {
        this.formId = form.getId();
        // The key is the form id followed directly by the company id with no separator: form "12"
        // with company "3" gives "123".
        this.formIdCompanyId = form.getId() + appCompanyId;
        this.formBody = new Gson().toJson(form);
        this.appCompanyId = appCompanyId;
        this.hash = hash;
    }

    public FormDinamicoDTO getForm() {
        // Each call parses a new DTO, so changes made to it are not written back to this row.
        return new Gson().fromJson(formBody, FormDinamicoDTO.class);
    }

    public String getHash() {
        return hash;
    }
}
