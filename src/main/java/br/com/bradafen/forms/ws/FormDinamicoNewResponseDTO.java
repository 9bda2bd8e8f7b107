/*
 * The server's reply when a form is requested. It is also stored as JSON so the form can be
 * answered offline. The hash and identifiers come from the server. autoLocation and location have
 * setters so that an offline answer can carry the position taken when it was filled.
 */
package br.com.bradafen.forms.ws;

/**
 * The server's answer to a form request, also kept as JSON for offline use: the form, its hash
 * and its identifiers, and the location sent with an offline answer.
 */
public class FormDinamicoNewResponseDTO {

    private FormDinamicoDTO result;
    /**
     * Only read here. It lets a stored reply be compared with a newer one.
     */
    private String hash;
    private String identifierUnique;
    /**
     * Corresponds to FormDinamicoDTO's rootParent but is carried at the reply level.
     */
    private String rootParentId;
    private boolean autoLocation;
    private LocationDTO location;

    public FormDinamicoDTO getResult() {
        return result;
    }

    public void setResult(FormDinamicoDTO result) {
        this.result = result;
    }

    public String getHash() {
        return hash;
    }

    public String getIdentifierUnique() {
        return identifierUnique;
    }

    public String getRootParentId() {
        return rootParentId;
    }

    public boolean isAutoLocation() {
        return autoLocation;
    }

    public void setAutoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    public LocationDTO getLocation() {
        return location;
    }

    public void setLocation(LocationDTO location) {
        this.location = location;
    }
}
