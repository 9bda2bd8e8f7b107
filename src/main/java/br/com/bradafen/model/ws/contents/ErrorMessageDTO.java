/*
 * Wraps one message string that is fixed at construction and has no setter, so the handler
 * receives it exactly as it was built.
 */
package br.com.bradafen.model.ws.contents;

/**
 * An error message handed to a connection handler as the result of a failed call.
 */
public class ErrorMessageDTO {

    private String errorMessage;

    public ErrorMessageDTO(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
