/*
 * Holds the message text of a sign-up check answer.
 */
package br.com.bradafen.model.ws;

/**
 * The server's answer to a sign-up check.
 */
public class CadastroVerifyResponseDTO {

    private String message;

    public String getMessage() {
        return message;
    }
}
