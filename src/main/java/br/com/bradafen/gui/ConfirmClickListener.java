/*
 * Handles the confirm button. It checks location permission first, then whether an address was
 * entered, and only then shows the loading overlay. If a map position exists, the address text and
 * coordinates go back to the caller and the screen closes; otherwise the overlay is hidden again
 * and the user stays on the map.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import helpers.LocationUtils;
import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.mobilex.R;

public final class ConfirmClickListener implements View.OnClickListener {
    public final MapsActivity activity;

    public ConfirmClickListener(MapsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.hasLocationPermission()) {
            if (!activity.addressField.getText().toString().isEmpty()) {

                activity.overlayLayout.setBackgroundColor(activity.getResources().getColor(R.color.loading_background_color));
                activity.loadingView.setVisibility(View.VISIBLE);
                // A light company color is used for the loader; on a dark one the loader is white
                // and the title text turns white so it stays readable.
                if (!Utils.isColorDark(Utils.parseColor(activity.companyInfo.getColor()))) {
                    Utils.loadingBackgroundColor(activity, activity.loadingView, activity.companyInfo.getColor());
                } else {
                    Utils.loadingBackgroundColor(activity, activity.loadingView, "#FFFFFF");
                    activity.titleText.setTextColor(activity.getResources().getColor(R.color.white));
                }
                activity.overlayLayout.setVisibility(View.VISIBLE);

                Intent returnIntent = new Intent();

                if (activity.selectedLatLng != null) {
                    // The location extra joins the address text and the coordinates, e.g. "Main St
                    // [-23.5,-46.6]".
                    returnIntent.putExtra("location", activity.addressField.getText() + " [" + activity.selectedLatLng.latitude + "," + activity.selectedLatLng.longitude + "]");
                    returnIntent.putExtra("lon", activity.selectedLatLng.longitude);
                    returnIntent.putExtra("lat", activity.selectedLatLng.latitude);
                    returnIntent.putExtra("hasChanged", true);
                    // The caller receives result code 999 with these extras; the activity's finish
                    // override also stops location updates.
                    activity.setResult(999, returnIntent);
                    activity.finish();
                } else {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.overlayLayout.setVisibility(View.GONE);
                }
            } else {
                // With an empty address, a toast asks for one only while location is on; with
                // location off the GPS dialog is shown instead.
                if (LocationUtils.isLocationEnabled(activity.activity)) {
                    try {
                        Toast.makeText(activity.getApplicationContext(),
                                "Por favor, selecione um endere\u00e7o.", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                } else {
                    activity.showGpsDisabledDialog();
                }
            }
        } else {
            // Request code 2 makes onRequestPermissionsResult call fetchLocation once either
            // permission is granted.
            activity.requestLocationPermission(2);
        }
    }
}
