package br.com.bradafen.model.ws;

/**
 * The server's answer to an updated gallery image. Only its type is read.
 */
public class GalleryUpdateResponseDTO {
}
