/*
 * Pairs the parsed DadosUsuarioResponseDTO with the profile's hash. Both are read-only, and the
 * hash is an opaque string that is kept only to be sent back.
 */
package br.com.bradafen.model.ws.contents;

import br.com.bradafen.model.ws.DadosUsuarioResponseDTO;

/**
 * The server's answer to a profile request: the user's data and the hash of that profile, which
 * the next request sends back.
 */
public class ProfileUsuarioResponseDTO {

    private DadosUsuarioResponseDTO result;
    private String hash;

    public DadosUsuarioResponseDTO getResult() {
        return result;
    }

    public String getHash() {
        return hash;
    }
}
