/*
 * Request holding the id of a terms record and the accepted version. Both are null until set and
 * are stored as given. They pair with the id and version fields of TermsOfUseDTO.
 */
package br.com.bradafen.model;

/**
 * Acceptance of a version of an institution's terms of use, sent to the server.
 */
public class TermsOfUseRequestDTO {

    private String termsOfUseId;
    private String version;

    public String getTermsOfUseId() {
        return termsOfUseId;
    }

    public void setTermsOfUseId(String termsOfUseId) {
        this.termsOfUseId = termsOfUseId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
