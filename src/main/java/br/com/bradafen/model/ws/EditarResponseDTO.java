package br.com.bradafen.model.ws;

/**
 * The server's answer to a profile edit. Only its type is read.
 */
public class EditarResponseDTO {
}
