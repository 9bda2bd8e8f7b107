/*
 * Request assembled through setters. platformId starts at 0 and the push flag at false until set;
 * the other fields start null, so an appCompanyId that is never set stays null. The tags array is
 * stored and returned by reference.
 */
package br.com.bradafen.model;

/**
 * Registers or unregisters the device for push notifications, for the app or for one
 * institution (appCompanyId).
 */
public class RegisterUserRequestDTO {

    private String handle;
    /**
     * Stays 0 until set; this class does not map platforms to numbers.
     */
    private int platformId;
    private String[] tags;
    private String version;
    private String userKey;
    private String appCompanyId;
    /**
     * Reads false both when never set and when disabled explicitly, so the two cases cannot be
     * told apart.
     */
    private boolean enablePushNotification;

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getAppCompanyId() {
        return appCompanyId;
    }

    public void setAppCompanyId(String appCompanyId) {
        this.appCompanyId = appCompanyId;
    }

    public boolean isEnablePushNotification() {
        return enablePushNotification;
    }

    public void setEnablePushNotification(boolean enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }
}
