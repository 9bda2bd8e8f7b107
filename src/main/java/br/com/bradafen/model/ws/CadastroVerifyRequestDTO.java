/*
 * Builds the request that checks the sign-up data before the confirmation code is sent. Screens
 * set it through setters; the address is the only nested object they read back, and it stays null
 * until setAddress is called.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.AddressDTO;
import br.com.bradafen.model.DeviceDTO;

import java.io.Serializable;

/**
 * Asks the server to check the sign-up data and send the confirmation code.
 */
public class CadastroVerifyRequestDTO implements Serializable {

    /**
     * A separate field from username; both are set on their own.
     */
    private String integrationusername;
    private String name;
    private String surname;
    private String birthDate;
    private String document;
    private String documentType;
    /**
     * The phone is a plain string here, unlike the PhoneDTO of the final request.
     */
    private String phone;
    /**
     * A primitive, so it is sent as false unless setRegister(true) is called.
     */
    private boolean register;
    private String username;
    private DeviceDTO deviceInformation;
    /**
     * No default object, unlike the profile DTOs, so getAddress returns null until setAddress is
     * called.
     */
    private AddressDTO address;

    public void setIntegrationusername(String integrationusername) {
        this.integrationusername = integrationusername;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    /**
     * The lower-case setter name is kept as it stands; callers use it as written.
     */
    public void setusername(String username) {
        this.username = username;
    }

    public void setDeviceInformation(DeviceDTO deviceInformation) {
        this.deviceInformation = deviceInformation;
    }

    public AddressDTO getAddress() {
        return address;
    }

    public void setAddress(AddressDTO address) {
        this.address = address;
    }
}
