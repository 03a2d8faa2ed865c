/*
 * Exposes Google Play location services and the Android Geocoder as RxJava sources that share one
 * GoogleApiClient and one Geocoder, both built in the constructor. initialize connects the client
 * and should complete before checkLocationSettings, getLocationUpdates or mockLocation use it;
 * close disconnects it. Connection and settings failures reach subscribers as
 * GoogleLocationException, carrying the Play services resolution. A typical path streams locations
 * from getLocationUpdates, turns one into an Address with fromLocation, and maps its country code
 * to a regulatory region string.
 */
package com.amazonaws.oneclick.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.functions.Cancellable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import com.amazonaws.iotbutton.util.AwsLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RxLocationManager {

    private static final String TAG = "RxLocationManager";

    /**
     * Asks for the most precise fixes; every request built here uses it, including the one behind
     * the settings check.
     */
    private static final int LOCATION_REQUEST_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY;

    private static final long LOCATION_UPDATE_INTERVAL_MS = 5 * 1000;

    private static final String REGULATORY_REGION_US = "US";

    private static final String REGULATORY_REGION_JP = "JP";

    private static final String REGULATORY_REGION_EU = "EU";

    private static final String REGULATORY_REGION_WS = "WS";

    /**
     * Every code here maps to the EU region, including European non-EU countries and microstates,
     * so GB, CH or TR also yield EU.
     */
    private static final List<String> EU_COUNTRY_CODES =
            Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
                    "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT",
                    "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
                    "GB", "IS", "LI", "NO", "CH",
                    "AD", "LI", "MC", "SM", "VA",  // Western Europe Microstates
                    "JE", "GG", "IM", "GI", "JE",
                    "TR", "MK", "RS", "ME");

    private GoogleApiClient mGoogleApiClient;

    private Geocoder mGeocoder;

    /**
     * Builds the client without connecting it; the English locale makes geocoded address text come
     * back in English whatever the device language.
     */
    public RxLocationManager(Context context) {
        mGoogleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        mGeocoder = new Geocoder(context, Locale.ENGLISH);
    }

    private LocationRequest getLocationRequest(long intervalMs) {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(intervalMs);
        // Caps delivery at one update per second; with intervalMs 5000, updates target every 5 s
        // but may arrive as often as every 1 s when fixes are available sooner.
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LOCATION_REQUEST_PRIORITY);
        return locationRequest;
    }

    private LocationSettingsRequest getLocationSettingsRequest() {
        return new LocationSettingsRequest.Builder()
                .addLocationRequest(getLocationRequest(LOCATION_UPDATE_INTERVAL_MS)).build();
    }

    /**
     * Checks US, then JP, then the EU list, else falls back to WS: US gives US, DE gives EU, BR
     * gives WS, and null gives WS because equals and contains both return false for it.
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

    public Completable checkLocationSettings() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                AwsLog.d(TAG, "Checking location settings");
                // await blocks the subscribing thread until Play services answers.
                LocationSettingsResult result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        getLocationSettingsRequest()).await();
                AwsLog.d(TAG, "getStatus: " + result.getStatus());
                Status status = result.getStatus();
                if (status.isSuccess()) {
                    emitter.onComplete();
                } else {
                    // The status's resolution lets the caller prompt the user to change location
                    // settings; it can be null, which makes hasResolution false.
                    emitter.onError(new GoogleLocationException(
                            status.getStatusMessage(), status.getResolution()));
                }
            }
        });
    }

    /**
     * After this, cancelling a location stream skips listener removal because the client no longer
     * reports itself as connected.
     */
    public void close() {
        mGoogleApiClient.disconnect();
    }

    public Maybe<Address> fromLocation(final Location location) {
        return Maybe.create(new MaybeOnSubscribe<Address>() {
            @Override
            public void subscribe(MaybeEmitter<Address> emitter) throws Exception {
                // Asks for at most one address; an IOException from the geocoder reaches the
                // subscriber as onError through Maybe.create.
                List<Address> addresses = mGeocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(), 1);

                // Only the first match is emitted; a null or empty list completes the Maybe
                // without a value, so subscribers must handle the no-address case.
                if (addresses != null && !addresses.isEmpty()) {
                    AwsLog.d(TAG, "address: " + addresses.get(0));
                    emitter.onSuccess(addresses.get(0));
                } else {
                    AwsLog.d(TAG, "empty address from location: " + location);
                    // result is empty
                    emitter.onComplete();
                }
            }
        });
    }

    public Flowable<Location> getLocationUpdates(final long updateIntervalMs) {
        // LATEST keeps only the newest unconsumed location when the subscriber lags, dropping
        // older fixes instead of buffering them.
        return Flowable.create(new FlowableOnSubscribe<Location>() {
            @Override
            public void subscribe(final FlowableEmitter<Location> flowableEmitter) throws Exception {
                // Each subscription creates and registers its own listener, so several subscribers
                // each hold a separate update request.
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        AwsLog.d(TAG, "location: " + location);
                        flowableEmitter.onNext(location);
                    }
                };
                // Registering a listener needs a Looper thread, which subscribing on the main
                // thread below provides; locations therefore arrive on the main thread.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                        getLocationRequest(updateIntervalMs), listener);
                AwsLog.d(TAG, "getLocationUpdates");

                // Cancelling removes only this subscription's listener. Removal is skipped when
                // mGoogleApiClient.isConnected() is false.
                flowableEmitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        if (mGoogleApiClient.isConnected()) {
                            AwsLog.d(TAG, "Removed location updates listener");
                            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, listener);
                        }
                    }
                });
            }
        }, io.reactivex.BackpressureStrategy.LATEST).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null country code from the geocoder falls through to WS.
     */
    public String getRegulatoryRegion(Address address) {
        return getRegulatoryRegion(address.getCountryCode());
    }

    public Completable initialize() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                AwsLog.d(TAG, "Initialize Google API client");
                ConnectionResult connectionResult = mGoogleApiClient.blockingConnect();
                AwsLog.d(TAG, "connection result: " + connectionResult);
                if (connectionResult.isSuccess()) {
                    try {
                        // Turning mock mode off undoes mockLocation; an app not allowed to mock
                        // locations gets a SecurityException, which is ignored so initialization
                        // still completes.
                        LocationServices.FusedLocationApi.setMockMode(mGoogleApiClient, false).await();
                    } catch (SecurityException e) {
                        AwsLog.d(TAG, "Location isn't in mock mode");
                    }
                    emitter.onComplete();
                } else {
                    // The connection result's resolution lets the caller fix the failure through
                    // startResolutionForResult.
                    emitter.onError(new GoogleLocationException(
                            connectionResult.getErrorMessage(), connectionResult.getResolution()));
                }
            }
        });
    }

    /**
     * Mock mode must be on before setMockLocation takes effect, and it stays on until initialize
     * runs again; each await blocks the subscribing thread.
     */
    Completable mockLocation(final Location location) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                LocationServices.FusedLocationApi.setMockMode(mGoogleApiClient, true).await();
                LocationServices.FusedLocationApi.setMockLocation(mGoogleApiClient, location).await();
                emitter.onComplete();
            }
        });
    }

}
