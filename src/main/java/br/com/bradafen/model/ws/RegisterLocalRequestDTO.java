/*
 * The code is fixed at construction and has no setter, so a new request is built for each code.
 */
package br.com.bradafen.model.ws;

/**
 * Joins the user to the institution whose code is given.
 */
public class RegisterLocalRequestDTO {

    private String code;

    public RegisterLocalRequestDTO(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
