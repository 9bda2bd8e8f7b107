/*
 * Read-only holder for a page request's outcome. code is a plain int that defaults to 0, so a code
 * of 0 cannot be told apart from a missing code.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;

/**
 * The result of a page request that carries a message, its code, the actions that follow it and,
 * after an institution log-in, the tokens.
 */
public class PageResultDTO {

    private int code;
    private String message;
    private ActionDTO[] actions;
    /**
     * The snake_case names match those of RegistrarLoginLocalResponseDTO and the access_token of
     * ListagemResponseGenericDTO.
     */
    private String access_token;
    private String refresh_token;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ActionDTO[] getActions() {
        return actions;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
