// Stand-in for play-services-location's fused location API (the served 21.x lacks the calls that
// the map picker makes).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
