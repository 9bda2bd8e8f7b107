/*
 * Holds two read-only strings from the registration reply. registrationId stays null when the
 * reply gives none.
 */
package br.com.bradafen.model.ws;

/**
 * The server's answer to a push-notification registration: the registration id when it is on.
 */
public class NotificacoesResponseDTO {

    private String message;
    private String registrationId;

    public String getMessage() {
        return message;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
