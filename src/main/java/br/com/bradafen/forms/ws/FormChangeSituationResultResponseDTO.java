/*
 * Outer wrapper holding the list of situations an attendance may move to.
 */
package br.com.bradafen.forms.ws;

import java.util.ArrayList;

/**
 * The server's answer to the request for an attendance's possible situations.
 */
public class FormChangeSituationResultResponseDTO {

    private ArrayList<FormChangeSituationResponseDTO> result;

    public ArrayList<FormChangeSituationResponseDTO> getResult() {
        return result;
    }
}
