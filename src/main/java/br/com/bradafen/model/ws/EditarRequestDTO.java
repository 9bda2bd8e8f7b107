/*
 * Builds the profile edit request. It has setters for the plain fields and returns the live
 * address, phone and photo array so screens can write into them. Because it can also be made by a
 * JSON copy of DadosUsuarioResponseDTO, a field only maps across when both classes use the same
 * name.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.AddressDTO;

/**
 * A profile edit sent to the server. ProfileFragment also builds it from DadosUsuarioResponseDTO by
 * JSON, so the shared fields keep the same names. Address, phone and the first photo exist from
 * the start, since the edit screen fills them in place.
 */
public class EditarRequestDTO {

    /**
     * Named id here while the profile uses userId, so a JSON copy leaves it empty and setId has to
     * fill it.
     */
    private String id;
    private String email;
    private String birthDate;
    private String name;
    private String surname;
    private String nameMother;
    private String documentType;
    private String documentNumber;
    private String sex;
    /**
     * Non-null from construction, so getAddress can be written to directly.
     */
    private AddressDTO address = new AddressDTO();
    private String contentKey;
    private String profileId;
    private PhoneDTO phone = new PhoneDTO();
    /**
     * A one-element array, so photos[0] can be filled without creating it first.
     */
    private Photos[] photos = {new Photos()};
    /**
     * A primitive, so it is sent as 0 unless it is set or copied.
     */
    private int type;
    private String cnpj;
    private String razaoSocial;
    private String registerNumber;

    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setNameMother(String nameMother) {
        this.nameMother = nameMother;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public AddressDTO getAddress() {
        return address;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public PhoneDTO getPhone() {
        return phone;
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
