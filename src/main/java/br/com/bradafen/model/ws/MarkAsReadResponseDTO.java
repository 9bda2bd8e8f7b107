/*
 * Holds two public fields with no behaviour. The position is the row index the caller updates
 * after marking the message as read.
 */
package br.com.bradafen.model.ws;

/**
 * A message marked as read: its position in the inbox list and the date it was read.
 */
public class MarkAsReadResponseDTO {

    public int position;
    public String dataLeitura;
}
