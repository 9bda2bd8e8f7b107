/*
 * Describes one institution in the user's list. It holds the institution's identity and logos, its
 * theme through AppStyleDTO, and how the user logs in to it through authType, authPath and
 * authAction. It also carries the state flags for ownership, enabled, associated, push and
 * offline, a publish level, the terms of use, warnings, the default actions and its menu page.
 * Setters exist only for the fields that the app rewrites locally, such as id, name, the second
 * logo, color, authType, ownership, the push flag and the menu.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.TermsOfUseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.util.List;

/**
 * An institution ("local") as the server lists it for the user: name, logos, style, how the user
 * logs in to it, its terms of use, warnings, default actions and its menu page.
 */
public class ListagemLocaisUsuarioResponseDTO {

    private String id;
    private String name;
    private String logoPrimary;
    private String logoSecondary;
    /**
     * Has a setter but no getter; the theme colours are read through appStyle.
     */
    private String color;
    private AppStyleDTO appStyle;
    private String authType;
    private String authPath;
    private ActionDTO authAction;
    /**
     * The flags are primitives, so a missing key reads false.
     */
    private boolean companyOwner;
    private boolean enable;
    private boolean associated;
    private boolean enablePushNotification;
    /**
     * Read through getEnableOffline rather than an is-prefixed accessor, unlike the other flags.
     */
    private boolean enableOffline;
    /**
     * A primitive, so it reads 0 when absent.
     */
    private int publishLevel;
    private TermsOfUseDTO termsOfUse;
    private WarningDTO warnings;
    private List<ActionDTO> actions;
    /**
     * The institution's menu page, in the same content type as a downloaded page; setMenu replaces
     * it locally.
     */
    private ListagemResponseGenericDTO menu;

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

    public String getLogoPrimary() {
        return logoPrimary;
    }

    public String getLogoSecondary() {
        return logoSecondary;
    }

    public void setLogoSecondary(String logoSecondary) {
        this.logoSecondary = logoSecondary;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public AppStyleDTO getAppStyle() {
        return appStyle;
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

    public ActionDTO getAuthAction() {
        return authAction;
    }

    public boolean isCompanyOwner() {
        return companyOwner;
    }

    public void setCompanyOwner(boolean companyOwner) {
        this.companyOwner = companyOwner;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isAssociated() {
        return associated;
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }

    public boolean getEnableOffline() {
        return enableOffline;
    }

    public int getPublishLevel() {
        return publishLevel;
    }

    public TermsOfUseDTO getTermsOfUse() {
        return termsOfUse;
    }

    public WarningDTO getWarnings() {
        return warnings;
    }

    public List<ActionDTO> getActions() {
        return actions;
    }

    public ListagemResponseGenericDTO getMenu() {
        return menu;
    }

    public void setMenu(ListagemResponseGenericDTO menu) {
        this.menu = menu;
    }
}
