/*
 * Utils.openDialog makes the progress dialog cancelable only when a listener is passed, and calls
 * onDialogCanceled from the dialog's cancel listener.
 */
package br.com.bradafen.framework.utils;

/**
 * Called when the user cancels a progress dialog.
 */
public interface OnDialogCanceledListener {

    void onDialogCanceled();
}
