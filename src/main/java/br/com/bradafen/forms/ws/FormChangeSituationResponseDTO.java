/*
 * One selectable target situation, wrapped in the list the server returns.
 */
package br.com.bradafen.forms.ws;

/**
 * One entry of the list of situations an attendance can change to.
 */
public class FormChangeSituationResponseDTO {

    private SituationDTO situation;

    public SituationDTO getSituation() {
        return situation;
    }

    public void setSituation(SituationDTO situation) {
        this.situation = situation;
    }
}
