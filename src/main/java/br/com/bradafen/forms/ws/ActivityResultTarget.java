/*
 * Callback contract through which the form screen passes a finished screen's result Intent back to
 * the field that asked for it.
 */
package br.com.bradafen.forms.ws;

import android.content.Intent;

/**
 * A form field that opens another screen and takes its answer: the form screen hands it the
 * result data.
 */
public interface ActivityResultTarget {

    void actvResult(Intent data);
}
