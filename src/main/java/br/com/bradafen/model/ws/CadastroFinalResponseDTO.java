/*
 * Builds the sign-up request and reads the server's answer into the same type. Screens set the
 * plain fields through setters and fill the phone, the address and the first photo in place
 * through the getters, which return the live objects. The nested phone and photo exist from
 * construction, while the address stays null until setAddress is called. The user type and the
 * company fields (cnpj, razaoSocial, registerNumber) are sent alongside the person's data.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.AddressDTO;
import br.com.bradafen.model.DeviceDTO;

import java.io.Serializable;

/**
 * The sign-up request, and the server's answer to it. The phone and the first photo exist from the
 * start, since the sign-up screen fills them in place.
 */
public class CadastroFinalResponseDTO implements Serializable {

    private String email;
    private String username;
    private String birthDate;
    private String documentNumber;
    private String documentType;
    private String sex;
    private String name;
    private String surname;
    /**
     * Never null after construction, so getPhone can be written to directly.
     */
    private PhoneDTO phone = new PhoneDTO();
    private String password;
    private String confirmPassword;
    private DeviceDTO deviceInformation;
    /**
     * Null until setAddress is called, so getAddress returns null before that.
     */
    private AddressDTO address;
    /**
     * A one-element array, so callers can fill photos[0] without creating it first.
     */
    private Photos[] photos = {new Photos()};
    /**
     * A primitive, so it is sent as 0 unless setType is called.
     */
    private int type;
    private String cnpj;
    private String razaoSocial;
    private String registerNumber;

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The lower-case setter name is kept as it stands; callers use it as written.
     */
    public void setusername(String username) {
        this.username = username;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public PhoneDTO getPhone() {
        return phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Both the password and its confirmation are carried; no comparison happens in this class.
     */
    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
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

    public Photos[] getPhotos() {
        return photos;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }
}
