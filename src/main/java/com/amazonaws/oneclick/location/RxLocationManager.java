package com.amazonaws.oneclick.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import c.a.a.b.a_2;
import c.a.b_2;
import c.a.d.d_2;
import c.a.e_2;
import c.a.h_2;
import c.a.i_2;
import c.a.j_2;
import c.a.m;
import c.a.n;
import c.a.p;

import com.amazonaws.iotbutton.util.AwsLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c_2;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.f;
import com.google.android.gms.location.h;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RxLocationManager {

    private static final String TAG = "RxLocationManager";

    private static final int LOCATION_REQUEST_PRIORITY = 100;

    /**
     * 5 * 1000 = 5000 ms. Only the settings check uses this; getLocationUpdates takes its own
     * interval.
     */
    private static final long LOCATION_UPDATE_INTERVAL_MS = 5 * 1000;

    private static final String REGULATORY_REGION_US = "US";

    private static final String REGULATORY_REGION_JP = "JP";

    private static final String REGULATORY_REGION_EU = "EU";

    private static final String REGULATORY_REGION_WS = "WS";

    /**
     * Any code listed here maps to the EU region. Matching is exact and case-sensitive, so "de"
     * falls through to WS.
     */
    private static final List<String> EU_COUNTRY_CODES =
            Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
                    "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT",
                    "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
                    "GB", "IS", "LI", "NO", "CH",
                    "AD", "LI", "MC", "SM", "VA",  // Western Europe Microstates
                    "JE", "GG", "IM", "GI", "JE",
                    "TR", "MK", "RS", "ME");

    private c_2 mGoogleApiClient;

    private Geocoder mGeocoder;

    /**
     * The geocoder is pinned to Locale.ENGLISH, so address text does not follow the device locale.
     */
    public RxLocationManager(Context context) {
        mGoogleApiClient = new c_2.a_2(context).a(h.a).b();
        mGeocoder = new Geocoder(context, Locale.ENGLISH);
    }

    /**
     * Both the settings check and the updates use this request shape. Only the first interval
     * varies; the other two values are fixed.
     */
    private LocationRequest getLocationRequest(long intervalMs) {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.a(intervalMs);
        mLocationRequest.b(1000);
        mLocationRequest.a(LOCATION_REQUEST_PRIORITY);
        return mLocationRequest;
    }

    private LocationSettingsRequest getLocationSettingsRequest() {
        return new LocationSettingsRequest.a_2()
                .a(getLocationRequest(LOCATION_UPDATE_INTERVAL_MS)).a();
    }

    /**
     * US and JP map to themselves and listed codes map to EU. Anything else, including null and
     * lowercase codes, maps to WS. Example: "FR" gives "EU", "BR" gives "WS".
     */
    public static String getRegulatoryRegion(String countryCode) {
        String regulatoryRegion;
        if (REGULATORY_REGION_US.equals(countryCode)) {
            regulatoryRegion = REGULATORY_REGION_US;
        } else if (REGULATORY_REGION_JP.equals(countryCode)) {
            regulatoryRegion = REGULATORY_REGION_JP;
        } else if (EU_COUNTRY_CODES.contains(countryCode)) {
            regulatoryRegion = REGULATORY_REGION_EU;
        } else {
            regulatoryRegion = REGULATORY_REGION_WS;
        }
        return regulatoryRegion;
    }

    /**
     * The result is read inside subscribe, so completion or the error is delivered on the
     * subscribing thread.
     */
    public b_2 checkLocationSettings() {
        return b_2.a(new e_2() {
            @Override
            public void subscribe(c.a.c_2 emitter) throws Exception {
                AwsLog.d(TAG, "Checking location settings");
                LocationSettingsResult result = (LocationSettingsResult) h.d.a(mGoogleApiClient,
                        getLocationSettingsRequest()).a();
                AwsLog.d(TAG, "getStatus: " + result.a());
                Status status = result.a();
                // On failure, the exception keeps the status's pending intent, so the caller can
                // call startResolutionForResult when hasResolution is true.
                if (status.e()) {
                    emitter.a();
                } else {
                    emitter.a(new GoogleLocationException(
                            status.c(), status.g()));
                }
            }
        });
    }

    public void close() {
        mGoogleApiClient.d();
    }

    /**
     * Asks for at most one address and emits only the first.
     */
    public m<Address> fromLocation(final Location location) {
        return m.a(new p<Address>() {
            @Override
            public void subscribe(n<Address> emitter) throws Exception {
                List<Address> addresses = mGeocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(), 1);

                // A null or empty geocoder result completes without a value rather than signalling
                // an error.
                if (addresses != null && !addresses.isEmpty()) {
                    AwsLog.d(TAG, "address: " + addresses.get(0));
                    emitter.a(addresses.get(0));
                } else {
                    AwsLog.d(TAG, "empty address from location: " + location);
                    // result is empty
                    emitter.a();
                }
            }
        });
    }

    /**
     * Each subscription registers its own listener. LATEST keeps only the newest location when the
     * subscriber falls behind.
     */
    public h_2<Location> getLocationUpdates(final long updateIntervalMs) {
        return h_2.a(new j_2<Location>() {
            @Override
            public void subscribe(final i_2<Location> flowableEmitter) throws Exception {
                final f listener = new f() {
                    @Override
                    public void onLocationChanged(Location location) {
                        AwsLog.d(TAG, "location: " + location);
                        flowableEmitter.a(location);
                    }
                };
                h.b.a(mGoogleApiClient,
                        getLocationRequest(updateIntervalMs), listener);
                AwsLog.d(TAG, "getLocationUpdates");

                // Cancelling removes only this subscription's listener. Removal is skipped when
                // mGoogleApiClient.e() is false.
                flowableEmitter.a(new d_2() {
                    @Override
                    public void cancel() throws Exception {
                        if (mGoogleApiClient.e()) {
                            AwsLog.d(TAG, "Removed location updates listener");
                            h.b.a(mGoogleApiClient, listener);
                        }
                    }
                });
            }
        }, c.a.a_2.LATEST).b(a_2.a());
    }

    /**
     * A null country code on the address yields WS.
     */
    public String getRegulatoryRegion(Address address) {
        return getRegulatoryRegion(address.getCountryCode());
    }

    /**
     * On a successful connection this completes after trying to switch mock mode off. Otherwise it
     * errors with the connection result's message and pending intent.
     */
    public b_2 initialize() {
        return b_2.a(new e_2() {
            @Override
            public void subscribe(c.a.c_2 emitter) throws Exception {
                AwsLog.d(TAG, "Initialize Google API client");
                ConnectionResult connectionResult = mGoogleApiClient.c();
                AwsLog.d(TAG, "connection result: " + connectionResult);
                if (connectionResult.b()) {
                    // A SecurityException here is only logged, so initialization still completes.
                    try {
                        h.b.a(mGoogleApiClient, false).a();
                    } catch (SecurityException e) {
                        AwsLog.d(TAG, "Location isn't in mock mode");
                    }
                    emitter.a();
                } else {
                    emitter.a(new GoogleLocationException(
                            connectionResult.e(), connectionResult.d()));
                }
            }
        });
    }

    /**
     * Mock mode is switched on before the location is pushed, and then this completes.
     */
    b_2 mockLocation(final Location location) {
        return b_2.a(new e_2() {
            @Override
            public void subscribe(c.a.c_2 emitter) throws Exception {
                h.b.a(mGoogleApiClient, true).a();
                h.b.a(mGoogleApiClient, location).a();
                emitter.a();
            }
        });
    }

}
