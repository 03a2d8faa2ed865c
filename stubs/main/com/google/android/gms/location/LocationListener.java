// Stand-in for Google Play services (a host program that does not run here): receives locations.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
