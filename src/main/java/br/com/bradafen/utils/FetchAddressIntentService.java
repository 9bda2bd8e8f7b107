/*
 * Each intent carries a ResultReceiver and a Location. The handler asks the platform Geocoder for
 * one address and answers the receiver exactly once, with a code and a Bundle. Intents are handled
 * one at a time on the IntentService worker thread. On Android O and later, onCreate first posts a
 * low-importance notification and moves the service to the foreground, before any intent is
 * handled.
 */
package br.com.bradafen.utils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.core.app.NotificationCompat;

import br.com.mtmtecnologia.mobilex.R;

import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding for the map picker: finds the address of the location it is given and sends
 * the street, area and city back through the caller's ResultReceiver (code 0 found, 1 not found).
 */
public class FetchAddressIntentService extends IntentService {

    /**
     * Every extra and result key carries this prefix, so caller and service must both use these
     * constants rather than literal strings.
     */
    public static final String PACKAGE = "com.sample.demo.maplocation";
    public static final String RECEIVER = PACKAGE + ".RECEIVER";
    public static final String LOCATION_DATA_EXTRA = PACKAGE + ".LOCATION_DATA_EXTRA";
    public static final String RESULT_DATA_KEY = PACKAGE + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_AREA = PACKAGE + ".LOCATION_DATA_AREA";
    public static final String LOCATION_DATA_CITY = PACKAGE + ".LOCATION_DATA_CITY";
    public static final String LOCATION_DATA_STREET = PACKAGE + ".LOCATION_DATA_STREET";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    private static final String CHANNEL_ID = "FETCH_ADDRESS_CHANNEL";

    /**
     * IntentService uses this name for its worker thread.
     */
    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from Android O on, so it must show a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel with an id that already exists does not add a second one, so
            // repeating this on every onCreate is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "endereço", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.logo_app)
                    .build();
            // The notification id passed to startForeground must not be zero.
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        // With no receiver there is nowhere to reply, so the work is skipped. A missing location
        // still gets a FAILURE_RESULT reply below.
        if (receiver == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Only a non-empty geocoder result changes this. An exception or an empty list leaves
        // FAILURE_RESULT with an empty bundle.
        int code = FAILURE_RESULT;
        if (location != null) {
            try {
                // maxResults is 1, so at most one address comes back; the list can still be null
                // or empty.
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    // RESULT_DATA_KEY and LOCATION_DATA_STREET both receive the first address
                    // line. Sub-locality and locality may be null, and putString stores the null
                    // as is.
                    bundle.putString(RESULT_DATA_KEY, address.getAddressLine(0));
                    bundle.putString(LOCATION_DATA_AREA, address.getSubLocality());
                    bundle.putString(LOCATION_DATA_CITY, address.getLocality());
                    bundle.putString(LOCATION_DATA_STREET, address.getAddressLine(0));
                    code = SUCCESS_RESULT;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every intent that has a receiver reaches this send, whether it succeeded or failed.
        receiver.send(code, bundle);
    }
}
