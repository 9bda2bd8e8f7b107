/*
 * Callback through which the form screen hands a filled form over to be sent.
 */
package br.com.bradafen.forms.services;

import android.app.Activity;

import br.com.bradafen.forms.ws.FormDinamicoDTO;

/**
 * Sends a filled form: the form screen hands the form to the screen that loaded it.
 */
public interface FormRetornoInterface {

    /**
     * edicao tells whether an existing answer is being edited.
     */
    void enviarForm(FormDinamicoDTO form, String serviceId, Activity act, boolean edicao, String moduleCode);
}
