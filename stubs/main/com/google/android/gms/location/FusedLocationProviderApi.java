// Stand-in for Google Play services (a host program that does not run here): locations come from
// Android's LocationManager (every enabled provider); in mock mode only the mock locations set here.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new LinkedHashMap<>();
    private boolean mockMode;

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                                     final LocationListener listener) {
        android.location.LocationListener platformListener = location -> {
            if (!mockMode) {
                listener.onLocationChanged(location);
            }
        };
        listeners.put(listener, platformListener);
        LocationManager manager = manager(client);
        // Only providers enabled at the time of this call are used, and the request's fastest
        // interval and priority are ignored, while the library fuses its sources itself.
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, request.getInterval(), 0, platformListener, Looper.getMainLooper());
        }
        return new PendingResult<>(new Status(0, null, null));
    }

    public synchronized PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            manager(client).removeUpdates(platformListener);
        }
        return new PendingResult<>(new Status(0, null, null));
    }

    public synchronized PendingResult<Status> setMockMode(GoogleApiClient client, boolean isMockMode) {
        mockMode = isMockMode;
        return new PendingResult<>(new Status(0, null, null));
    }

    public PendingResult<Status> setMockLocation(GoogleApiClient client, Location location) {
        ArrayList<LocationListener> targets;
        synchronized (this) {
            if (!mockMode) {
                return new PendingResult<>(new Status(8, "Not in mock mode", null));
            }
            targets = new ArrayList<>(listeners.keySet());
        }
        // Mock locations reach the listeners on the calling thread before this returns, while the
        // library delivers them through a looper.
        for (LocationListener listener : targets) {
            listener.onLocationChanged(location);
        }
        return new PendingResult<>(new Status(0, null, null));
    }
}
