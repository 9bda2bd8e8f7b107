/*
 * Terms record filled by setters and read field by field. The alert fields hold the dialog's
 * level, icon, title, checkbox, link and button labels as plain text, and nothing here checks
 * them. TermsOfUseRequestDTO carries a terms id and a version, matching the id and version held
 * here. accept starts false and acceptAt starts null, so a record that was never filled reads as
 * not accepted.
 */
package br.com.bradafen.model;

import java.io.Serializable;

/**
 * Terms of use of an institution (appCompanyId): the texts of the acceptance dialog, the version and
 * link, and whether and when the user accepted them.
 */
public class TermsOfUseDTO implements Serializable {

    /**
     * The only public field, so it can be read or written directly as well as through getId and
     * setId.
     */
    public String id;
    private String userId;
    private String appCompanyId;
    private String appId;
    private String version;
    private String link;
    /**
     * Free text; no set of levels is enforced here.
     */
    private String alertLevel;
    private String alertIcon;
    private String alertTitleText;
    private String alertCheckText;
    private String alertLinkText;
    private String alertAcceptButtonText;
    private String alertAcceptLaterButtonText;
    /**
     * False until set. Like every flag in this class, it cannot tell an unset value from an
     * explicit false.
     */
    private boolean alertUnusableAppLabel;
    /**
     * Starts false, so an unfilled record reads as not accepted.
     */
    private boolean accept;
    /**
     * Kept as the text received. It is not parsed, and it is not checked against accept, so accept
     * and acceptAt can disagree.
     */
    private String acceptAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppCompanyId() {
        return appCompanyId;
    }

    public void setAppCompanyId(String appCompanyId) {
        this.appCompanyId = appCompanyId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAlertLevel() {
        return alertLevel;
    }

    public void setAlertLevel(String alertLevel) {
        this.alertLevel = alertLevel;
    }

    public String getAlertIcon() {
        return alertIcon;
    }

    public void setAlertIcon(String alertIcon) {
        this.alertIcon = alertIcon;
    }

    public String getAlertTitleText() {
        return alertTitleText;
    }

    public void setAlertTitleText(String alertTitleText) {
        this.alertTitleText = alertTitleText;
    }

    public String getAlertCheckText() {
        return alertCheckText;
    }

    public void setAlertCheckText(String alertCheckText) {
        this.alertCheckText = alertCheckText;
    }

    public String getAlertLinkText() {
        return alertLinkText;
    }

    public void setAlertLinkText(String alertLinkText) {
        this.alertLinkText = alertLinkText;
    }

    public String getAlertAcceptButtonText() {
        return alertAcceptButtonText;
    }

    public void setAlertAcceptButtonText(String alertAcceptButtonText) {
        this.alertAcceptButtonText = alertAcceptButtonText;
    }

    public String getAlertAcceptLaterButtonText() {
        return alertAcceptLaterButtonText;
    }

    public void setAlertAcceptLaterButtonText(String alertAcceptLaterButtonText) {
        this.alertAcceptLaterButtonText = alertAcceptLaterButtonText;
    }

    public boolean isAlertUnusableAppLabel() {
        return alertUnusableAppLabel;
    }

    public void setAlertUnusableAppLabel(boolean alertUnusableAppLabel) {
        this.alertUnusableAppLabel = alertUnusableAppLabel;
    }

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public String getAcceptAt() {
        return acceptAt;
    }

    public void setAcceptAt(String acceptAt) {
        this.acceptAt = acceptAt;
    }
}
