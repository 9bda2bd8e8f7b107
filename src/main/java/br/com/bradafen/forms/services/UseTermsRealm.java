/*
 * Realm rows of a company's terms of use, keyed by the terms' id. newOrUpdate copies every field
 * of a TermsOfUseDTO onto this object and writes it, replacing the row with the same id.
 * getByAppCompanyId copies a stored row back into a new DTO.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.model.TermsOfUseDTO;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The terms of use of a company as the server last sent them, keyed by their id, with the texts of
 * the acceptance dialog and whether and when the user accepted them.
 */
public class UseTermsRealm extends RealmObject {

    /**
     * Rows are replaced by the terms' id, so new terms with a new id are added next to the old
     * ones instead of replacing them.
     */
    @PrimaryKey
    private String id;
    private String userId;
    private String appCompanyId;
    private String appId;
    private boolean accept;
    private String acceptAt;
    private String alertLinkText;
    private String alertCheckText;
    private String alertTitleText;
    private String alertAcceptButtonText;
    private String alertAcceptLaterButtonText;
    private boolean alertUnusableAppLabel;
    private String version;
    private String link;
    private String alertIcon;
    private String alertLevel;

    public void newOrUpdate(Realm realm, TermsOfUseDTO terms) {
        id = terms.getId();
        userId = terms.getUserId();
        appCompanyId = terms.getAppCompanyId();
        appId = terms.getAppId();
        accept = terms.isAccept();
        acceptAt = terms.getAcceptAt();
        alertLinkText = terms.getAlertLinkText();
        alertCheckText = terms.getAlertCheckText();
        alertTitleText = terms.getAlertTitleText();
        alertAcceptButtonText = terms.getAlertAcceptButtonText();
        alertAcceptLaterButtonText = terms.getAlertAcceptLaterButtonText();
        alertUnusableAppLabel = terms.isAlertUnusableAppLabel();
        version = terms.getVersion();
        link = terms.getLink();
        alertIcon = terms.getAlertIcon();
        alertLevel = terms.getAlertLevel();
        // The copied fields are written in one transaction, and a stored row with the same id is
        // overwritten in full, acceptance included.
        realm.executeTransaction(r -> r.insertOrUpdate(this));
    }

    /**
     * The terms stored for a company, or null.
     */
    public TermsOfUseDTO getByAppCompanyId(Realm realm, String appCompanyId) {
        // Looks up by company only, without userId. When several terms are stored for a company,
        // findFirst returns just one of them.
        UseTermsRealm stored = realm.where(UseTermsRealm.class).equalTo("appCompanyId", appCompanyId).findFirst();
        if (stored == null) {
            return null;
        }
        // The fields are copied into a plain DTO, so the caller gets an object that is not tied to
        // the Realm.
        TermsOfUseDTO terms = new TermsOfUseDTO();
        terms.setId(stored.id);
        terms.setUserId(stored.userId);
        terms.setAppCompanyId(stored.appCompanyId);
        terms.setAppId(stored.appId);
        terms.setAccept(stored.accept);
        terms.setAcceptAt(stored.acceptAt);
        terms.setAlertLinkText(stored.alertLinkText);
        terms.setAlertCheckText(stored.alertCheckText);
        terms.setAlertTitleText(stored.alertTitleText);
        terms.setAlertAcceptButtonText(stored.alertAcceptButtonText);
        terms.setAlertAcceptLaterButtonText(stored.alertAcceptLaterButtonText);
        terms.setAlertUnusableAppLabel(stored.alertUnusableAppLabel);
        terms.setVersion(stored.version);
        terms.setLink(stored.link);
        terms.setAlertIcon(stored.alertIcon);
        terms.setAlertLevel(stored.alertLevel);
        return terms;
    }
}
