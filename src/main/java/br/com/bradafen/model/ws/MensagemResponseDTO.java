/*
 * Holds one page of the inbox. The items are this page's messages only, while totalCount counts
 * all of them, so totalCount can exceed items.size().
 */
package br.com.bradafen.model.ws;

import java.util.ArrayList;

/**
 * A page of the messages inbox and the total count of messages.
 */
public class MensagemResponseDTO {

    private ArrayList<MensagemDTO> items;
    private int totalCount;

    public ArrayList<MensagemDTO> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
