/*
 * A static helper with no state that asks the system LocationManager about its providers.
 */
package helpers;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location settings of the device.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /** True when the GPS or the network location provider is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as location off instead of throwing.
        if (manager == null) {
            return false;
        }
        // Either provider alone is enough; other providers are not checked.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
