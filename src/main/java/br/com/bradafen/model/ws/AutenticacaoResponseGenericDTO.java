/*
 * Carries a log-in or token answer: user tokens, client tokens and user identity, or only an error
 * text.
 */
package br.com.bradafen.model.ws;

/**
 * The server's answer to a log-in or token request. Error answers fill only error_description.
 * The field names are the JSON keys of the answer.
 */
public class AutenticacaoResponseGenericDTO {

    public String access_token;
    public String refresh_token;
    public String client_access_token;
    public String client_refresh_token;
    public String userId;
    public String userName;
    public String error_description;

    /**
     * Returns only the user's access token; the client tokens are read through their public
     * fields.
     */
    public String getToken() {
        return access_token;
    }
}
