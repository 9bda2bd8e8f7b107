package br.com.bradafen.model.ws;

/**
 * The server's answer to a sign-up confirmation. Only its type is read.
 */
public class CadastroConfirmResponseDTO {
}
