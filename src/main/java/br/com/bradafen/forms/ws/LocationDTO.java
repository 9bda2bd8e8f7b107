/*
 * Carries a position as text coordinates, Serializable so it can travel inside FormDinamicoDTO.
 */
package br.com.bradafen.forms.ws;

import java.io.Serializable;

/**
 * A position sent with a form, latitude and longitude as text.
 */
public class LocationDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text, so no rounding or locale conversion is done here.
     */
    private String lat;
    private String lon;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
