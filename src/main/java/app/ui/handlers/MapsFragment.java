/*
 * Fragment bound to the activity_maps layout that implements the callbacks for map readiness,
 * Google API client connection events and location updates. Every callback body is empty, so
 * receiving the map, connecting, a suspended or failed connection, or a new location changes
 * nothing in this class.
 */
package app.ui.handlers;

import android.app.Fragment;
import android.location.Location;
import android.os.Bundle;

import br.com.mtmtecnologia.mobilex.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.activity_maps)
public final class MapsFragment extends Fragment implements
        OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
