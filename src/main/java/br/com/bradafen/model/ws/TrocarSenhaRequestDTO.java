/*
 * Holds four public fields that the caller fills. Nothing here checks that newPassword equals
 * confirmPassword.
 */
package br.com.bradafen.model.ws;

/**
 * Asks the server to change the user's password.
 */
public class TrocarSenhaRequestDTO {

    public String userid;
    public String oldPassword;
    public String newPassword;
    public String confirmPassword;
}
