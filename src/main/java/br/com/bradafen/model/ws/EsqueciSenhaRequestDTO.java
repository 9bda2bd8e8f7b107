/*
 * Carries the e-mail address for a password reset request.
 */
package br.com.bradafen.model.ws;

/**
 * Asks the server to send a password reset to the e-mail that the user typed.
 */
public class EsqueciSenhaRequestDTO {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
