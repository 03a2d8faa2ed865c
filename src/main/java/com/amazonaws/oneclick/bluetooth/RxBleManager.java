/*
 * Finds provisioning endpoints over BLE and connects to them, turning listener callbacks into
 * RxJava streams. scanEndpoints emits every endpoint a fresh scanner reports until the subscriber
 * cancels. scanEndpointForName keeps the first endpoint with a matching name, which cancels the
 * scan and so stops it. connect moves from connection to a state change, then to service
 * discovery, and then hands back an RxBleClient built on this same BluetoothEndpointManager.
 */
package com.amazonaws.oneclick.bluetooth;

import android.content.Context;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Predicate;

import com.a.provisioning.ConnectionListener;
import com.a.provisioning.Endpoint;
import com.a.provisioning.EndpointScanner;
import com.a.provisioning.ScanListener;
import com.ixreno.connection.BluetoothEndpointManager;
import com.amazonaws.iotbutton.util.AwsLog;

import java.util.Locale;

@SuppressWarnings("FieldCanBeLocal")
public class RxBleManager {

    private static final String TAG = "RxBleManager";

    private final BluetoothEndpointManager mBluetoothEndpointManager;
    private final Context mContext;

    public RxBleManager(final Context context) {
        // The scanner created in scanEndpoints gets this application context rather than the
        // caller's context.
        mContext = context.getApplicationContext();
        mBluetoothEndpointManager = new BluetoothEndpointManager(context);
    }

    /**
     * create a Single with BLE client
     * @param provisioningEndpoint the endpoint with which to form connection
     * @return Single
     */
    public Single<RxBleClient> connect(final Endpoint provisioningEndpoint) {
        // Single.create defers the connection until subscription. The cancellable is registered
        // before connect starts, so disposing at any stage deregisters the endpoint's callback.
        // RxJava also runs the cancellable once the Single succeeds or fails.
        return Single.create(new SingleOnSubscribe<RxBleClient>() {
            @Override
            public void subscribe(final SingleEmitter<RxBleClient> e) throws Exception {
                System.out.println("connect thread: "+ Thread.currentThread().getName());
                ConnectionListener connectionListener = new ConnectionListener() {
                    @Override
                    public void onConnectionStateChanged(final Endpoint provisionEndpoint,
                                                         final boolean status,
                                                         final int newState) {
                        AwsLog.d(TAG,
                                String.format(
                                        Locale.US,
                                        "onConnectionStateChanged provisionEndpoint %s, status %s, state %d",
                                        provisionEndpoint,
                                        status,
                                        newState));
                        // Only a true status together with state 1 starts service discovery. Any
                        // other report fails the Single with a generic exception.
                        if (status && newState == 1) {
                            // Start discovering services
                            AwsLog.d(TAG, "start discover services");
                            mBluetoothEndpointManager.discoverServices(provisionEndpoint);
                        } else {
                            e.onError(new Exception("Failed to connect to device"));
                        }
                    }

                    @Override
                    public void onServiceDiscoveryComplete(final Endpoint provisionEndpoint,
                                                           final boolean status) {
                        AwsLog.d(TAG,
                                String.format(
                                        "onServiceDiscoveryComplete provisionEndpoint %s, status %s",
                                        provisionEndpoint,
                                        status));
                        if (status) {
                            // The client shares this manager and uses the endpoint that discovery
                            // reports. A false status ends the Single with an error instead.
                            e.onSuccess(new RxBleClient(mBluetoothEndpointManager, provisionEndpoint));
                        } else {
                            e.onError(new Exception("Failed to discover services"));
                        }
                    }
                };

                // Register callback to cancel connection
                e.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        AwsLog.d(TAG, "cancel connect");
                        mBluetoothEndpointManager.deregisterCallback(provisioningEndpoint);
                    }
                });

                // Register connection and service discovery callbacks
                mBluetoothEndpointManager.connect(provisioningEndpoint, connectionListener);
            }
        });
    }

    /**
     * scan the endpoint list for an endpoint with specific name
     * @param endpointName the name of endpoint to look for
     * @return Single
     */
    public Single<Endpoint> scanEndpointForName(final String endpointName) {
        // firstOrError takes the first endpoint whose name equals endpointName and then cancels
        // the scan. scanEndpoints never completes by itself, so if nothing matches, the Single
        // keeps waiting until disposed instead of failing with NoSuchElementException.
        return scanEndpoints().filter(new Predicate<Endpoint>() {
            @Override
            public boolean test(final Endpoint endpoint) throws Exception {
                return endpoint.name.equals(endpointName);
            }
        }).firstOrError();
    }

    /**
     * scan for endpoints
     * @return Flowable
     */
    public Flowable<Endpoint> scanEndpoints() {
        // Each subscription creates its own scanner and listener. With BUFFER, found endpoints
        // queue up without bound while the subscriber requests slowly.
        return Flowable.create(new FlowableOnSubscribe<Endpoint>() {
            @Override
            public void subscribe(final FlowableEmitter<Endpoint> e) throws Exception {
                final EndpointScanner scanner = new EndpointScanner(mContext);
                final ScanListener endpointScanCallback = new ScanListener() {
                    @Override
                    public void onEndpointFound(final Endpoint endpoint, final int rssi) {
                        AwsLog.d(TAG, "provisioningEndpoint: " + endpoint.name);
                        e.onNext(endpoint);
                    }

                    @Override
                    public void onScanComplete() {
                        // Scan completion is only logged and does not complete the Flowable, so
                        // the stream ends only through cancellation.
                        AwsLog.d(TAG, "onScanComplete");
                    }
                };

                // Register callback to stop endpoint scan
                e.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        AwsLog.d(TAG, "cancel scanEndpoint");
                        // Passes the same listener instance that was given to toggleScan to start
                        // the scan.
                        scanner.stopScan(endpointScanCallback);
                    }
                });

                // Toggle endpoint scan
                scanner.toggleScan(endpointScanCallback);
            }
        }, BackpressureStrategy.BUFFER);
    }
}
