package br.com.bradafen.model.ws;

/**
 * The server's answer to deleting messages. Only its type is read.
 */
public class MensagemDeleteResponseDTO {
}
