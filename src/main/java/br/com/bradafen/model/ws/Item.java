/*
 * Stores a page or menu item in Realm, together with its actions, detail lines and display info,
 * which are also Realm objects. It holds the item's type, value and colours, the index of its
 * default action, and flags for the locked, background, last action and offline answer states. It
 * also holds publish and permission levels. The user id, company id and object type are set before
 * a favourite is stored.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.realmobjects.ActionRealm;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * An item of a content page or menu: its details, colours and actions, and the flags that the
 * lists read. Favourites are stored in Realm, stamped with the user, company and object type
 * (tipoObjeto) that GroupView queries them by.
 */
public class Item extends RealmObject implements Serializable {

    /**
     * The server's id for the item; it is not marked as a primary key, so Realm does not enforce
     * uniqueness.
     */
    private String id;
    private String userId;
    private String companyId;
    /**
     * Write-only in this class; only storage queries read it.
     */
    private String tipoObjeto;
    private boolean isFavorite;
    private String type;
    private String value;
    private String color;
    private String background;
    /**
     * A boxed Integer, so null means no default action, which is distinct from index 0.
     */
    private Integer actionDefault;
    private boolean locked;
    private boolean inBackground;
    private boolean embarcarLastAction;
    private boolean hasOfflineAnswer;
    /**
     * Both levels are primitives and read 0 when the server omits them; neither has a setter.
     */
    private int publishLevel;
    private int permissionLevel;
    /**
     * RealmList fields persist their ActionRealm and Detail elements together with the item.
     */
    private RealmList<ActionRealm> actions;
    private RealmList<Detail> details;
    /**
     * Has no accessor in this class.
     */
    private Info info;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setTipoObjeto(String tipoObjeto) {
        this.tipoObjeto = tipoObjeto;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackground() {
        return background;
    }

    public Integer getActionDefault() {
        return actionDefault;
    }

    public void setActionDefault(Integer actionDefault) {
        this.actionDefault = actionDefault;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isEmbarcarLastAction() {
        return embarcarLastAction;
    }

    public boolean isHasOfflineAnswer() {
        return hasOfflineAnswer;
    }

    public void setHasOfflineAnswer(boolean hasOfflineAnswer) {
        this.hasOfflineAnswer = hasOfflineAnswer;
    }

    public int getPublishLevel() {
        return publishLevel;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public RealmList<ActionRealm> getActions() {
        return actions;
    }

    public void setActions(RealmList<ActionRealm> actions) {
        this.actions = actions;
    }

    public RealmList<Detail> getDetails() {
        return details;
    }

    public void setDetails(RealmList<Detail> details) {
        this.details = details;
    }
}
