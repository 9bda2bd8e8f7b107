/*
 * Request body for moving an attendance to a new situation. Each part is set separately, and the
 * object is read only through its fields.
 */
package br.com.bradafen.forms.ws;

/**
 * Body of a change of an attendance's situation: the new situation, the reason, a comment, where
 * the change comes from and the row version the client last saw.
 */
public class FormChangeSituationRequestDTO {

    private String situationId;
    private String reasonId;
    private String comments;
    /**
     * An int code for where the change was made. Its values are not defined here.
     */
    private int occurrenceSource;
    /**
     * The version the client last saw is returned with the change, so the server can match it
     * against its own.
     */
    private String rowVersion;

    public void setSituationId(String situationId) {
        this.situationId = situationId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setOccurrenceSource(int occurrenceSource) {
        this.occurrenceSource = occurrenceSource;
    }

    public void setRowVersion(String rowVersion) {
        this.rowVersion = rowVersion;
    }
}
