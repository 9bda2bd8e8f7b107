/*
 * Mutable Serializable bean that screens pass between each other as an extra. Every field is
 * reached only through its accessor pair, with nothing derived or checked, so colours stay
 * strings, auth settings stay raw values and flags default to false. Because it travels by Java
 * serialization, each non-null field's object must itself be Serializable, or writing the extra
 * throws NotSerializableException.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.ws.AuthConfigurationDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;

/**
 * The institution ("local") that the user is in: its id and name, its colours, how the user logs
 * in to it (authType "none", "password" or "action", with its action, path and log-in texts),
 * whether it works offline, and its terms of use and their acceptance. Screens pass it to each
 * other under the extra "companyInfo".
 */
public class CompanyInfo implements Serializable {

    private String id;
    private String name;
    /**
     * Colours are kept as given strings; this class never parses them.
     */
    private String color;
    private String colorBase;
    private String colorBaseFont;
    private String colorBaseTextDefault;
    private String useTermsButtonColor;
    /**
     * Compared by the callers against its plain string values; it is not an enum.
     */
    private String authType;
    private String authPath;
    /**
     * Used only with the "action" auth type; otherwise it may be null.
     */
    private ActionDTO authAction;
    /**
     * The lowercase c also appears in getAuthconfiguration and setAuthconfiguration.
     */
    private AuthConfigurationDTO authconfiguration;
    /**
     * Read through getEnableOffline rather than an is-prefixed getter.
     */
    private boolean enableOffline;
    private TermsOfUseDTO termsOfUse;
    /**
     * Holds the user's acceptance apart from termsOfUse itself, and is false until set.
     */
    private boolean acceptTermsOfUse;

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorBase() {
        return colorBase;
    }

    public void setColorBase(String colorBase) {
        this.colorBase = colorBase;
    }

    public String getColorBaseFont() {
        return colorBaseFont;
    }

    public void setColorBaseFont(String colorBaseFont) {
        this.colorBaseFont = colorBaseFont;
    }

    public String getColorBaseTextDefault() {
        return colorBaseTextDefault;
    }

    public void setColorBaseTextDefault(String colorBaseTextDefault) {
        this.colorBaseTextDefault = colorBaseTextDefault;
    }

    public String getUseTermsButtonColor() {
        return useTermsButtonColor;
    }

    public void setUseTermsButtonColor(String useTermsButtonColor) {
        this.useTermsButtonColor = useTermsButtonColor;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthPath() {
        return authPath;
    }

    public void setAuthPath(String authPath) {
        this.authPath = authPath;
    }

    public ActionDTO getAuthAction() {
        return authAction;
    }

    public void setAuthAction(ActionDTO authAction) {
        this.authAction = authAction;
    }

    public AuthConfigurationDTO getAuthconfiguration() {
        return authconfiguration;
    }

    public void setAuthconfiguration(AuthConfigurationDTO authconfiguration) {
        this.authconfiguration = authconfiguration;
    }

    public boolean getEnableOffline() {
        return enableOffline;
    }

    public void setEnableOffline(boolean enableOffline) {
        this.enableOffline = enableOffline;
    }

    public TermsOfUseDTO getTermsOfUse() {
        return termsOfUse;
    }

    public void setTermsOfUse(TermsOfUseDTO termsOfUse) {
        this.termsOfUse = termsOfUse;
    }

    public boolean isAcceptTermsOfUse() {
        return acceptTermsOfUse;
    }

    public void setAcceptTermsOfUse(boolean acceptTermsOfUse) {
        this.acceptTermsOfUse = acceptTermsOfUse;
    }
}
