/*
 * Wraps the unread count in one read-only int, which stays 0 when the response leaves it out.
 */
package br.com.bradafen.model.ws;

/**
 * The number of unread messages.
 */
public class MensagemUnReadResponseDTO {

    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
