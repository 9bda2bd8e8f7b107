/*
 * Plain holder of the device's identity, app and OS versions, network address and token, filled
 * through setters and read through getters. Each field starts null, and no setter checks or
 * changes the value it stores. Because the class is Serializable, renaming or retyping a field
 * changes its serialized form.
 */
package br.com.bradafen.model;

import java.io.Serializable;

/**
 * Information about the device, sent with sign-up and registration checks.
 */
public class DeviceDTO implements Serializable {

    /**
     * Device identifier exactly as the caller supplies it; no format is enforced.
     */
    private String id;
    private String appVersion;
    private String brand;
    private String model;
    private String os;
    private String osVersion;
    private String ip;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
