/*
 * Plain holder filled through setters, with both fields starting null. getActions returns the
 * stored array itself, so a caller that changes its elements changes this object.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.ws.contents.ActionDTO;

/**
 * Server's answer to a form submission: a message to show and the actions offered with it.
 */
public class FormMessageReturn {

    private String returnMessage;
    private ActionDTO[] actions;

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public ActionDTO[] getActions() {
        return actions;
    }

    public void setActions(ActionDTO[] actions) {
        this.actions = actions;
    }
}
