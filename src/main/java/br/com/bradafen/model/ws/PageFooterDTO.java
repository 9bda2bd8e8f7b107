/*
 * Holds a footer's type and its actions. Both are read-only and null when the response leaves them
 * out.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;

/**
 * The footer of a content page: its type ("fb" for floating buttons) and actions.
 */
public class PageFooterDTO {

    /**
     * Free text from the server; nothing here checks it against known values.
     */
    private String type;
    private ActionDTO[] actions;

    public String getType() {
        return type;
    }

    public ActionDTO[] getActions() {
        return actions;
    }
}
