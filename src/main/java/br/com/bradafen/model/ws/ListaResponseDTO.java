/*
 * Holds one downloaded page or combo: its id, its hash and its parsed content.
 */
package br.com.bradafen.model.ws;

/**
 * A page or combo downloaded for offline use: its id, content and hash. PathRealm and ComboRealm
 * keep it as JSON.
 */
public class ListaResponseDTO {

    private String id;
    /**
     * Identifies the content version of the stored copy.
     */
    private String hash;
    private ListagemResponseGenericDTO content;

    public String getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public ListagemResponseGenericDTO getContent() {
        return content;
    }
}
