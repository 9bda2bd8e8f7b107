/*
 * Keeps one app's configuration as a Realm object keyed by a lowercase id. The configuration
 * covers id, name, type, labels, websocket and terms URLs, feature flags, and three optional
 * actions for registering, changing and recovering passwords. insertOrUpdate normalizes the id and
 * writes this instance in its own transaction. getAppInfoById finds a record by id and copies it
 * into an AppInfoDTO, turning each linked ActionRealm into an ActionDTO. Both lowercase the id, so
 * lookups ignore case for records saved through insertOrUpdate.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.AppInfoDTO;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import io.realm.internal.RealmObjectProxy;

public class AppInfoRealm extends RealmObject {
    /**
     * Primary key; insertOrUpdate stores it lowercased, so 'App1' and 'app1' map to the same row.
     */
    @PrimaryKey
    public String      id;
    public String      name;
    public String labelChooseApps;
    public String labelAddApp;
    public String  type;
    public String      webSocketUrl;
    public String      urlUseTerm;
    public boolean enableShare;
    public boolean enable = false;
    public boolean hasUsername = false;
    public boolean deleteAccountEnabled = false;
    /**
     * Linked actions. Any of them may be null, and getAppInfoById converts only those that are
     * set.
     */
    public ActionRealm register;
    public ActionRealm changePassword;
    public ActionRealm recoveryPassword;

    public AppInfoRealm(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    private void bindActions(){

    }

    /**
     * Lowercases the id first, so id must be non-null before calling. With a null mRealm nothing
     * is written. A primary-key or illegal-state error is printed and the transaction this call
     * opened is cancelled; other exceptions propagate to the caller.
     */
    public void insertOrUpdate(Realm mRealm){
        realmSet$id(realmGet$id().toLowerCase());
        bindActions();
        boolean began = false;
        try {
            if (mRealm != null) {
                mRealm.beginTransaction();
                // Set only after beginTransaction succeeds, so when begin itself fails the catch
                // attempts no cancel on a transaction this call does not own.
                began = true;
                mRealm.insertOrUpdate(this);
                mRealm.commitTransaction();
            }
        } catch (RealmPrimaryKeyConstraintException | IllegalStateException e) {
            e.printStackTrace();
            if (began && mRealm.isInTransaction()) {
                mRealm.cancelTransaction();
            }
        }
    }

    /**
     * Instance method that ignores this object's fields and queries realm for the row whose id
     * equals appId lowercased; only the first match is read. Returns null both when there is no
     * match and when anything throws, including a null appId or realm, so a null result does not
     * tell the two apart.
     */
    public AppInfoDTO getAppInfoById(Realm realm, String appId) {
        try{
            RealmQuery<AppInfoRealm> query = realm.where(AppInfoRealm.class);
            query.equalTo("id",appId.toLowerCase());
            RealmResults<AppInfoRealm> results = query.findAll();

            AppInfoDTO appInfo = null;
            if(results.size() > 0) {
                appInfo = new AppInfoDTO();
                appInfo.setEnable(results.get(0).realmGet$enable());
                appInfo.setEnableShare(results.get(0).realmGet$enableShare());
                appInfo.setHasUsername(results.get(0).realmGet$hasUsername());
                appInfo.setId(results.get(0).realmGet$id());
                appInfo.setLabelAddApp(results.get(0).realmGet$labelAddApp());
                appInfo.setLabelChooseApps(results.get(0).realmGet$labelChooseApps());
                appInfo.setDeleteAccountEnabled(results.get(0).realmGet$deleteAccountEnabled());
                appInfo.setName(results.get(0).realmGet$name());
                appInfo.setType(results.get(0).realmGet$type());
                appInfo.setUrlUseTerm(results.get(0).realmGet$urlUseTerm());
                appInfo.setWebSocketUrl(results.get(0).realmGet$webSocketUrl());
                // Each linked action is converted only when present; for a missing one the DTO
                // setter is never called.
                if(results.get(0).realmGet$changePassword() != null)
                    appInfo.setChangePassword(results.get(0).realmGet$changePassword().getDTO());
                if(results.get(0).realmGet$recoveryPassword() != null)
                    appInfo.setRecoveryPassword(results.get(0).realmGet$recoveryPassword().getDTO());
                if(results.get(0).realmGet$register() != null)
                    appInfo.setRegister(results.get(0).realmGet$register().getDTO());
            }

            return appInfo;

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plain field accessors; the methods above and the public setters at the end all go through
     * them.
     */
    public ActionRealm realmGet$changePassword() {
        return changePassword;
    }

    public boolean realmGet$deleteAccountEnabled() {
        return deleteAccountEnabled;
    }

    public boolean realmGet$enable() {
        return enable;
    }

    public boolean realmGet$enableShare() {
        return enableShare;
    }

    public boolean realmGet$hasUsername() {
        return hasUsername;
    }

    public String realmGet$id() {
        return id;
    }

    public String realmGet$labelAddApp() {
        return labelAddApp;
    }

    public String realmGet$labelChooseApps() {
        return labelChooseApps;
    }

    public String realmGet$name() {
        return name;
    }

    public ActionRealm realmGet$recoveryPassword() {
        return recoveryPassword;
    }

    public ActionRealm realmGet$register() {
        return register;
    }

    public String realmGet$type() {
        return type;
    }

    public String realmGet$urlUseTerm() {
        return urlUseTerm;
    }

    public String realmGet$webSocketUrl() {
        return webSocketUrl;
    }

    public void realmSet$changePassword(ActionRealm changePassword) {
        this.changePassword = changePassword;
    }

    public void realmSet$deleteAccountEnabled(boolean deleteAccountEnabled) {
        this.deleteAccountEnabled = deleteAccountEnabled;
    }

    public void realmSet$enable(boolean enable) {
        this.enable = enable;
    }

    public void realmSet$enableShare(boolean enableShare) {
        this.enableShare = enableShare;
    }

    public void realmSet$hasUsername(boolean hasUsername) {
        this.hasUsername = hasUsername;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$labelAddApp(String labelAddApp) {
        this.labelAddApp = labelAddApp;
    }

    public void realmSet$labelChooseApps(String labelChooseApps) {
        this.labelChooseApps = labelChooseApps;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$recoveryPassword(ActionRealm recoveryPassword) {
        this.recoveryPassword = recoveryPassword;
    }

    public void realmSet$register(ActionRealm register) {
        this.register = register;
    }

    public void realmSet$type(String type) {
        this.type = type;
    }

    public void realmSet$urlUseTerm(String urlUseTerm) {
        this.urlUseTerm = urlUseTerm;
    }

    public void realmSet$webSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    /**
     * One-line setters that forward to the realmSet$ accessors. The three actions have no public
     * setter here and are assigned only through realmSet$ or the public fields.
     */
    public void setId(String id) { realmSet$id(id); }
    public void setName(String name) { realmSet$name(name); }
    public void setType(String type) { realmSet$type(type); }
    public void setLabelAddApp(String labelAddApp) { realmSet$labelAddApp(labelAddApp); }
    public void setLabelChooseApps(String labelChooseApps) { realmSet$labelChooseApps(labelChooseApps); }
    public void setDeleteAccountEnabled(boolean deleteAccountEnabled) { realmSet$deleteAccountEnabled(deleteAccountEnabled); }
    public void setEnable(boolean enable) { realmSet$enable(enable); }
    public void setEnableShare(boolean enableShare) { realmSet$enableShare(enableShare); }
    public void setHasUsername(boolean hasUsername) { realmSet$hasUsername(hasUsername); }
    public void setUrlUseTerm(String urlUseTerm) { realmSet$urlUseTerm(urlUseTerm); }
    public void setWebSocketUrl(String webSocketUrl) { realmSet$webSocketUrl(webSocketUrl); }
}
