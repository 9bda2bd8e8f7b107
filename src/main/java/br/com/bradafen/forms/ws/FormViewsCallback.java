/*
 * Services the form screen gives to its fields. startActvForResult launches another screen and
 * routes the result back to the given target's actvResult, and showLoading toggles the overlay
 * during long work.
 */
package br.com.bradafen.forms.ws;

import android.content.Intent;

/**
 * What the form screen offers its fields: opening a screen for a field's answer, and the loading
 * overlay.
 */
public interface FormViewsCallback {

    void startActvForResult(Intent intent, ActivityResultTarget target);

    void showLoading(boolean show);
}
