/*
 * Wraps one read-only type string, which is null when the response gives no reload rule.
 */
package br.com.bradafen.model.ws;

/**
 * How a content page reloads: type "always" reloads it each time it shows.
 */
public class PageReloadDTO {

    private String type;

    public String getType() {
        return type;
    }
}
