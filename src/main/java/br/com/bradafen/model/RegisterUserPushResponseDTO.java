package br.com.bradafen.model;

/**
 * Server's answer to a push-notification registration.
 */
public class RegisterUserPushResponseDTO {

    private String registrationId;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
