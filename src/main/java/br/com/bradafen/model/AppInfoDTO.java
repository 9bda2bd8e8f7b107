/*
 * Plain mutable bean for the app settings, read and written only through accessor pairs. It sets
 * no defaults beyond Java's, so strings and actions are null and flags are false until set. It is
 * not Serializable, so unlike CompanyInfo it cannot go into a Serializable extra.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.ws.contents.ActionDTO;

/**
 * Settings of the app that the server sends (labels, terms link, web socket, account deletion) and the
 * actions that register, change and recover a password.
 */
public class AppInfoDTO {

    /**
     * Stored as a string, never parsed here.
     */
    private String id;
    private String name;
    private String type;
    private String labelAddApp;
    private String labelChooseApps;
    private String urlUseTerm;
    /**
     * Null when the server sends none; readers must check before connecting.
     */
    private String webSocketUrl;
    /**
     * Read through getDeleteAccountEnabled rather than an is-prefixed getter.
     */
    private boolean deleteAccountEnabled;
    /**
     * false until set, so a missing value reads as off; the same holds for the two flags below.
     */
    private boolean enable;
    private boolean enableShare;
    private boolean hasUsername;
    /**
     * Actions for register, change password and recover password; each may be null when the server
     * leaves it out.
     */
    private ActionDTO register;
    private ActionDTO changePassword;
    private ActionDTO recoveryPassword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabelAddApp() {
        return labelAddApp;
    }

    public void setLabelAddApp(String labelAddApp) {
        this.labelAddApp = labelAddApp;
    }

    public String getLabelChooseApps() {
        return labelChooseApps;
    }

    public void setLabelChooseApps(String labelChooseApps) {
        this.labelChooseApps = labelChooseApps;
    }

    public String getUrlUseTerm() {
        return urlUseTerm;
    }

    public void setUrlUseTerm(String urlUseTerm) {
        this.urlUseTerm = urlUseTerm;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    public boolean getDeleteAccountEnabled() {
        return deleteAccountEnabled;
    }

    public void setDeleteAccountEnabled(boolean deleteAccountEnabled) {
        this.deleteAccountEnabled = deleteAccountEnabled;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableShare() {
        return enableShare;
    }

    public void setEnableShare(boolean enableShare) {
        this.enableShare = enableShare;
    }

    public boolean isHasUsername() {
        return hasUsername;
    }

    public void setHasUsername(boolean hasUsername) {
        this.hasUsername = hasUsername;
    }

    public ActionDTO getRegister() {
        return register;
    }

    public void setRegister(ActionDTO register) {
        this.register = register;
    }

    public ActionDTO getChangePassword() {
        return changePassword;
    }

    public void setChangePassword(ActionDTO changePassword) {
        this.changePassword = changePassword;
    }

    public ActionDTO getRecoveryPassword() {
        return recoveryPassword;
    }

    public void setRecoveryPassword(ActionDTO recoveryPassword) {
        this.recoveryPassword = recoveryPassword;
    }
}
