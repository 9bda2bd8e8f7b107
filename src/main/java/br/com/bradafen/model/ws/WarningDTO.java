/*
 * Holds a warning's dialog type, text and actions, all read-only. It is Serializable so it can be
 * passed to another screen, which also needs each ActionDTO to be serializable.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;

/**
 * A warning that an institution shows on its first page: the dialog type, message and actions.
 */
public class WarningDTO implements Serializable {

    private String type;
    private String message;
    private ActionDTO[] arrayActions;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public ActionDTO[] getArrayActions() {
        return arrayActions;
    }
}
