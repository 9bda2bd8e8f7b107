/*
 * Minimal body that names an item by id and carries one boolean flag for it.
 */
package br.com.bradafen.forms.ws;

/**
 * Body of a request that archives a submitted form or attendance, or sets its status.
 */
public class FormDinamicoArquivarRequestDTO {

    private String id;
    private boolean status;

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
