/*
 * Opens the Places search when the manual-change button is clicked, only if the form allows manual
 * change; with location off the GPS dialog is shown instead.
 */
package br.com.bradafen.gui;

import android.view.View;

import helpers.LocationUtils;

public final class ManualChangeClickListener implements View.OnClickListener {
    public final MapsActivity activity;

    public ManualChangeClickListener(MapsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LocationUtils.isLocationEnabled(activity.activity)) {
            if (activity.formDto.isAllowManualChange()) {
                activity.startAutocomplete();
            }
        } else {
            activity.showGpsDisabledDialog();
        }
    }
}
