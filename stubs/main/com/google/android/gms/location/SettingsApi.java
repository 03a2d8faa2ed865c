// Stand-in for Google Play services (a host program that does not run here): the settings pass while
// Android's GPS or network location provider is on.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                       LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean on = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        // The request is never read, and a failure carries no resolution intent, unlike the
        // library's resolvable result.
        Status status = on ? new Status(0, null, null) : new Status(8, "Location is off", null);
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
