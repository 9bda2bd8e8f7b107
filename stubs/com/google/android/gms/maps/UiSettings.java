// Stand-in for Google Maps (com.google.android.gms:play-services-maps, not served): the map's
// control switches, kept as set.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * Starts off here; in Google Maps the zoom controls are on by default.
     */
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled = true;
    private boolean scrollGesturesEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}
