/*
 * Holds a server message in two shapes: message with its actions, and the older Retorno.Valor.
 * toString picks the text to show and hasMessageText tells whether there is any text; both prefer
 * message and treat an empty message as missing. Field names double as the JSON keys.
 */
package br.com.bradafen.framework.model;

import br.com.bradafen.model.ws.contents.ActionDTO;

/**
 * Body of a server answer that carries a message for the user: the message with the actions that
 * the error dialog offers, or, in the older form, the text in Retorno.Valor.
 */
public class ResponseDTO {

    public String message;
    public ActionDTO[] actions;
    /**
     * An object made without setting Retorno has an empty one, so the null checks below matter
     * only when Retorno was explicitly set to null.
     */
    public RetornoDTO Retorno = new RetornoDTO();

    public static class RetornoDTO {
        public String Valor;

        public String getValor() {
            return Valor;
        }
    }

    /** The text for the user (a 404's "page not found" is shown as the error body's toString). */
    @Override
    public String toString() {
        // An empty message falls back to Valor: message "" with Valor "x" gives "x"; with both
        // null the result is "".
        return message != null && !message.isEmpty() ? message : Retorno != null && Retorno.Valor != null ? Retorno.Valor : "";
    }

    /**
     * True for a ResponseDTO whose text (the message, or else Retorno's) is not empty.
     */
    public static boolean hasMessageText(Object response) {
        if (!(response instanceof ResponseDTO)) {
            return false;
        }
        ResponseDTO dto = (ResponseDTO) response;
        // Stricter than toString about Retorno: with message "" and Valor "", toString gives ""
        // and this gives false. A null argument or any other type also gives false.
        return (dto.message != null && !dto.message.isEmpty())
                || (dto.Retorno != null && dto.Retorno.Valor != null && !dto.Retorno.Valor.isEmpty());
    }
}
