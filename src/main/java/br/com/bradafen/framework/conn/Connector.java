/*
 * A Connector keeps one request's outcome in fields shared between the network code and delivery.
 * The caller sets the handler and request code before starting. The request then records its
 * status and result, or no connection, and calls deliverResult last, which dispatches once and
 * clears the outcome. Because requestCode is not cleared, one instance can be reused for the same
 * code.
 */
package br.com.bradafen.framework.conn;

/**
 * Base of the server services. A request records its HTTP status and result (or that there was no
 * connection) and then calls deliverResult, which hands them to the handler: a 2xx status as a
 * success, anything else, 0 when no answer came, as an error. The request code set by the caller
 * stays until it is set again.
 */
public abstract class Connector {

    private ConnectionHandler handler;
    private int requestCode;
    private int statusCode;
    private Object result;
    private boolean noConnection;

    public void setHandler(ConnectionHandler handler) {
        this.handler = handler;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setResult(Object result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }

    public void setNoConnection(boolean noConnection) {
        this.noConnection = noConnection;
    }

    /**
     * Reports at once that there is no connection.
     */
    public void onNoConnection() {
        setNoConnection(true);
        deliverResult();
    }

    public void deliverResult() {
        // The outcome is copied to locals and the fields are reset before the handler runs. A
        // handler that starts a new request on this connector therefore starts clean, and a second
        // deliverResult does not repeat the old outcome.
        ConnectionHandler target = handler;
        int status = statusCode;
        Object body = result;
        boolean offline = noConnection;
        statusCode = 0;
        result = null;
        noConnection = false;
        // With no handler the outcome is dropped, even though the fields have already been
        // cleared.
        if (target == null) {
            return;
        }
        if (offline) {
            target.onNoConnection();
        } else if (status >= 200 && status < 300) {
            target.onConnectionSuccess(requestCode, status, body);
        } else {
            target.onConnectionError(requestCode, status, body);
        }
    }
}
