/*
 * Plain Serializable bean of seven strings with getters and setters. It does no validation, so any
 * field may be null or empty, and values pass through unchanged both when sent and when read back.
 */
package br.com.bradafen.model;

import java.io.Serializable;

/**
 * Address of the user, sent with sign-up and profile edits and read back from the profile.
 */
public class AddressDTO implements Serializable {

    private String addressLine1;
    private String addressLine2;
    /**
     * Kept as text, so house numbers with letters or suffixes are stored as typed.
     */
    private String number;
    private String district;
    private String city;
    private String state;
    /**
     * A string, so leading zeros and any separator in the postal code are kept.
     */
    private String zipCode;

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
