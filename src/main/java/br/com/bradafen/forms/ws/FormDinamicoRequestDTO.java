/*
 * Envelope for sending a filled form. It is assembled only through setters: the sender and context
 * (service, check-in, module, location), the form itself with its answers, and one list per media
 * kind. The media lists carry the file contents apart from the form, each element built by its own
 * DTO.
 */
package br.com.bradafen.forms.ws;

import java.util.ArrayList;

/**
 * A filled form as it is sent (zipped JSON): who sends it, for which service and attendance, the
 * answers, and the media taken out of the answers.
 */
public class FormDinamicoRequestDTO {

    /**
     * The id of this submission. formId and formRootParentId identify the form that was answered.
     */
    private String id;
    private String formId;
    private String formRootParentId;
    private String serviceId;
    private String userId;
    private String userName;
    private String userEmail;
    /**
     * Check-in reference sent as text; its format is not fixed here.
     */
    private String checkin;
    private String modulo;
    private boolean autoLocation;
    private LocationDTO location;
    private FormDinamicoDTO form;
    /**
     * The only list with a getter, so the photos can be read back from an assembled request.
     */
    private ArrayList<PhotoRequestDTO> photos;
    private ArrayList<AudioRequestDTO> audios;
    private ArrayList<AssinaturaRequestDTO> signatures;
    private ArrayList<DesenhoRequestDTO> drawings;
    private ArrayList<FileRequestDTO> files;

    public void setId(String id) {
        this.id = id;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFormRootParentId(String formRootParentId) {
        this.formRootParentId = formRootParentId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public void setModulo(String modulo) {
        this.modulo = modulo;
    }

    public void setAutoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    public void setLocation(LocationDTO location) {
        this.location = location;
    }

    public void setForm(FormDinamicoDTO form) {
        this.form = form;
    }

    public ArrayList<PhotoRequestDTO> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<PhotoRequestDTO> photos) {
        this.photos = photos;
    }

    public void setAudios(ArrayList<AudioRequestDTO> audios) {
        this.audios = audios;
    }

    public void setSignatures(ArrayList<AssinaturaRequestDTO> signatures) {
        this.signatures = signatures;
    }

    public void setDrawings(ArrayList<DesenhoRequestDTO> drawings) {
        this.drawings = drawings;
    }

    public void setFiles(ArrayList<FileRequestDTO> files) {
        this.files = files;
    }
}
