/*
 * Builds the sign-up confirmation request, which has only setters. It holds the person's name,
 * surname, document and document type, phone and device.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.DeviceDTO;

import java.io.Serializable;

/**
 * Confirms a sign-up with the person's data and the device it comes from.
 */
public class CadastroConfirmRequestDTO implements Serializable {

    private String name;
    private String surname;
    private String document;
    private String documentType;
    /**
     * The phone is a single string here, whereas the final sign-up request carries a PhoneDTO.
     */
    private String phone;
    /**
     * The device the sign-up is confirmed from, sent with the person's data.
     */
    private DeviceDTO deviceInformation;

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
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

    public void setDeviceInformation(DeviceDTO deviceInformation) {
        this.deviceInformation = deviceInformation;
    }
}
