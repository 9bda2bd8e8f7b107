/*
 * Holds one public field, which is null when the server sends no message.
 */
package br.com.bradafen.model.ws;

/**
 * The server's answer to a password change; its message explains a refusal.
 */
public class TrocarSenhaResponseDTO {

    public String message;
}
