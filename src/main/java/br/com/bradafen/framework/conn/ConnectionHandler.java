/*
 * Callbacks a Connector calls when delivering: success or error with the request code, status and
 * body, or a lack of connection.
 */
package br.com.bradafen.framework.conn;

/**
 * Receives the outcome of a Connector's request on the UI thread.
 */
public interface ConnectionHandler {

    void onConnectionSuccess(int requestCode, int statusCode, Object result);

    void onConnectionError(int requestCode, int statusCode, Object result);

    void onNoConnection();

    void onDialogCanceled();
}
