/*
 * Holds the text that explains a refused password reset.
 */
package br.com.bradafen.model.ws;

/**
 * The server's answer to a password reset; its message explains a refusal.
 */
public class EsqueciSenhaResponseDTO {

    public String message;
}
