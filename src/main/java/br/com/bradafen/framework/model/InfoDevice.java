/*
 * Holds what the app reports about the device and turns itself into JSON with Gson. Gson reads the
 * fields directly, not the accessors, so all eight fields reach the JSON under their field names,
 * device and appVersion included. Fields left null are left out, as Gson does by default.
 */
package br.com.bradafen.framework.model;

import com.google.gson.Gson;

/**
 * The device as the server sees it; toString gives it as JSON, sent in the logInfo header.
 */
public class InfoDevice {

    private String brand;
    private String model;
    private String os;
    private String osVersion;
    private String deviceId;
    private String ipAddress;
    private String device;
    private String appVersion;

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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String toString() {
        // A new Gson with default settings on each call, so renaming a field renames its JSON key
        // and changes what the server receives.
        return new Gson().toJson(this);
    }
}
