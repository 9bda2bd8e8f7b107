/*
 * One possible situation, sent as an id with its text description.
 */
package br.com.bradafen.forms.ws;

/**
 * A situation an attendance can be moved to.
 */
public class SituationDTO {

    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
