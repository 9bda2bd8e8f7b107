/*
 * Holds the user's profile as the server sends it and as it is cached. Screens read the plain
 * fields through getters and setters, and they edit the phone and the address through the live
 * objects that getPhone and getAddress return. A cached full answer nests the real profile in
 * result, so readers may need to look one level down. clear() empties everything except userId and
 * restores the non-null phone and address, so code that reads those never meets a null after
 * clearing.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.AddressDTO;

import java.io.Serializable;

/**
 * The user's profile as the server returns it, also kept as JSON in ProfileUsuarioRealm and as
 * FrameworkApp.userData. result holds the nested profile when a whole profile answer was cached.
 * Address and phone exist from the start, since the profile screens fill them in place.
 */
public class DadosUsuarioResponseDTO implements Serializable {

    private String userId;
    private String name;
    private String surname;
    private String email;
    private String birthDate;
    private String sex;
    private String documentType;
    private String documentNumber;
    private String nameMother;
    /**
     * Non-null from construction and after clear(), so callers write into it without a null check.
     */
    private PhoneDTO phone = new PhoneDTO();
    private AddressDTO address = new AddressDTO();
    /**
     * Unlike the request DTOs, it has no default array, so it is null until the server fills it or
     * setPhotos is called.
     */
    private Photos[] photos;
    /**
     * A primitive, so it reads 0 when the answer omits it and after clear().
     */
    private int type;
    private String cnpj;
    private String razaoSocial;
    private String registerNumber;
    /**
     * Has a getter but no setter; only a deserialized answer fills it.
     */
    private String contentKey;
    private String profileId;
    /**
     * Has the same type as the outer object. It is null unless the answer nested a profile, so
     * reading it needs a null check.
     */
    private DadosUsuarioResponseDTO result;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getNameMother() {
        return nameMother;
    }

    public PhoneDTO getPhone() {
        return phone;
    }

    public AddressDTO getAddress() {
        return address;
    }

    public Photos[] getPhotos() {
        return photos;
    }

    public void setPhotos(Photos[] photos) {
        this.photos = photos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    /**
     * The lower-case accessor names are kept as they stand; callers use them as written.
     */
    public String getrazaoSocial() {
        return razaoSocial;
    }

    public void setrazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getContentKey() {
        return contentKey;
    }

    public String getProfileId() {
        return profileId;
    }

    public DadosUsuarioResponseDTO getResult() {
        return result;
    }

    /**
     * Drops the personal data and keeps only the user id, as for an anonymous user.
     */
    public void clear() {
        name = null;
        surname = null;
        email = null;
        birthDate = null;
        sex = null;
        documentType = null;
        documentNumber = null;
        nameMother = null;
        // The phone and address are replaced with new objects rather than nulled, which keeps
        // their non-null rule. A reference taken earlier still points at the old data.
        phone = new PhoneDTO();
        address = new AddressDTO();
        photos = null;
        // Resets type to the default an unset primitive has, which is 0.
        type = 0;
        cnpj = null;
        razaoSocial = null;
        registerNumber = null;
        contentKey = null;
        profileId = null;
        result = null;
    }
}
