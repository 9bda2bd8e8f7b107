/*
 * Links an institution id to its listing and to the hash of its cached content.
 */
package br.com.bradafen.model.ws;

/**
 * One institution of the user's list, with the hash of its cached content.
 */
public class ListaLocaisResponseDTO {

    private String appCompanyId;
    /**
     * Compared with a stored hash to tell whether the cached content is current.
     */
    private String hash;
    private ListagemLocaisUsuarioResponseDTO appCompany;

    public String getAppCompanyId() {
        return appCompanyId;
    }

    public String getHash() {
        return hash;
    }

    public ListagemLocaisUsuarioResponseDTO getAppCompany() {
        return appCompany;
    }
}
