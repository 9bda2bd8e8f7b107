/*
 * Holds a photo's name and either a base64 string or a link, all of them mutable. Nothing here
 * makes sure only one of base64 and link is set, so a reader must pick which one to use when both
 * are present. Being Serializable, it can travel in a Bundle.
 */
package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * A profile photo: a link to the stored image, or a data URI in base64 when one is sent.
 */
public class Photos implements Serializable {

    private String name;
    private String base64;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
