/*
 * Holds a phone number as three separate mutable strings. Nothing here checks their digits or
 * lengths, and this class never joins the parts into one number. Being Serializable, it can travel
 * inside a Bundle or Intent with the rest of a profile.
 */
package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * A phone number split into country code, area code and number, as the profile carries it.
 */
public class PhoneDTO implements Serializable {

    private String countryCode;
    private String areaCode;
    private String phoneNumber;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
