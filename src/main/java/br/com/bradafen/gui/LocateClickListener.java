/*
 * Centres the map on the device location when the locate button is clicked, after checking
 * permission (requested with code 2 when missing) and showing the GPS dialog when location is off.
 */
package br.com.bradafen.gui;

import android.view.View;

import helpers.LocationUtils;

public final class LocateClickListener implements View.OnClickListener {
    public final MapsActivity activity;

    public LocateClickListener(MapsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasLocationPermission()) {
            if (LocationUtils.isLocationEnabled(activity.activity)) {
                activity.fetchLocation();
            } else {
                activity.showGpsDisabledDialog();
            }
        } else {
            activity.requestLocationPermission(2);
        }
    }
}
