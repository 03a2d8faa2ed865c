/*
 * Wraps one connected provisioning endpoint as RxJava sources. Each operation looks up a task
 * service for a service type from the shared BluetoothEndpointManager, executes it and blocks
 * until the result arrives. Nothing is sent to the device until the returned Single, Observable or
 * Completable is subscribed, and each new subscription sends it again. RxBleManager.connect
 * creates an instance only after service discovery succeeds. close and disconnect go through the
 * same manager and treat an IllegalArgumentException as meaning the endpoint is already closed or
 * disconnected.
 */
package com.amazonaws.oneclick.bluetooth;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Action;

import com.a.provisioning.Endpoint;
import com.a.provisioning.IntegerTask;
import com.a.provisioning.ProvisioningContext;
import com.a.provisioning.Task;
import com.a.provisioning.VoidTask;
import com.ixreno.connection.BluetoothEndpointManager;
import com.a.e.a.button.ButtonStatus;
import com.iot.provisioning.ble.button.request.GetButtonStatusRequest;
import com.iot.provisioning.ble.button.request.SaveCountryCodeRequest;
import com.iot.provisioning.ble.button.request.SetAwsPrefixRequest;
import com.iot.provisioning.ble.button.request.SetAwsRegionRequest;
import com.iot.provisioning.ble.wifi.request.GetVisibleNetworksRequest;
import com.iot.setup.ble.wifi.request.NetworkScanListener;
import com.iot.provisioning.ble.wifi.request.SaveNetworkRequest;
import com.iot.setup.network.EndpointData;
import com.iot.setup.network.WifiConfiguration;
import com.amazonaws.iotbutton.util.AwsLog;

import java.util.concurrent.Callable;

@SuppressWarnings("FieldCanBeLocal")
public class RxBleClient {

    private static final String TAG = "RxBleClient";
    /**
     * RxBleManager passes in its own manager, so the client and the manager that connected it work
     * on one object.
     */
    private final BluetoothEndpointManager mBluetoothEndpointManager;
    private final Endpoint mProvisioningEndpoint;

    public RxBleClient(
            final BluetoothEndpointManager bluetoothEndpointManager,
            final Endpoint provisioningEndpoint) {
        mBluetoothEndpointManager = bluetoothEndpointManager;
        mProvisioningEndpoint = provisioningEndpoint;
    }

    public void close() {
        try {
            // An IllegalArgumentException here is taken to mean the endpoint is already closed, so
            // a second close only logs.
            mBluetoothEndpointManager.close(mProvisioningEndpoint);
        } catch (IllegalArgumentException e) {
            AwsLog.d(TAG, "Connection closed already: " + mProvisioningEndpoint);
        }
    }

    public void disconnect() {
        try {
            // Handled the same way as close: a repeated disconnect logs instead of throwing.
            mBluetoothEndpointManager.disconnect(mProvisioningEndpoint);
        } catch (IllegalArgumentException e) {
            AwsLog.d(TAG, "Connection disconnected already: " + mProvisioningEndpoint);
        }
    }

    private <T extends Task> T getOperation(final ProvisioningContext.ServiceType serviceType,
                                            final Class<T> clazz) {
        // Resolves the endpoint for the service type, then its service provider, then the task of
        // the given class. The class picks the operation, so CONNECTION_SERVICE serves both
        // VoidTask and IntegerTask.
        return mBluetoothEndpointManager.getEndpoint(mProvisioningEndpoint, serviceType)
                .getServiceProvider()
                .getService(clazz);
    }

    /**
     * get button transaction status
     * @return Single
     */
    public Single<ButtonStatus> getButtonTransactionStatus() {
        // fromCallable runs the request on the subscribing thread each time the Single is
        // subscribed. The blocking get() makes the Single emit only once the status comes back.
        // Any exception thrown, including one from get(), reaches the subscriber as onError.
        return Single.fromCallable(new Callable<ButtonStatus>() {
            @Override
            public ButtonStatus call() throws Exception {
                AwsLog.d(TAG, "getTransactionStatus" + Thread.currentThread().getName());
                System.out.println("getTransactionStatus thread: "+ Thread.currentThread().getName());
                return getOperation(ProvisioningContext.ServiceType.DASH_CONFIGURATION_SERVICE,
                        GetButtonStatusRequest.class).execute("").get();
            }
        });
    }

    public Endpoint getProvisioningEndpoint() {
        return mProvisioningEndpoint;
    }

    /**
     * get visible networks from endpoint
     * @return Observable
     */
    public Observable<EndpointData> getVisibleNetworks() {
        // Each subscription starts a new scan and maps the listener onto the emitter. Each result
        // becomes onNext, completion becomes onComplete and a scan error becomes onError, while
        // discovery start is only logged. Items arrive on whatever thread calls the listener.
        return Observable.create(new ObservableOnSubscribe<EndpointData>() {
            @Override
            public void subscribe(final ObservableEmitter<EndpointData> emitter) throws Exception {
                getOperation(ProvisioningContext.ServiceType.WIFI_CONFIGURATION_SERVICE,
                        GetVisibleNetworksRequest.class).execute(new NetworkScanListener() {
                    @Override
                    public void onNetworkDiscoveryStart() {
                        AwsLog.d(TAG, "onNetworkDiscoveryStart");
                    }

                    @Override
                    public void onNetworkScanComplete() {
                        AwsLog.d(TAG, "onNetworkScanComplete");
                        emitter.onComplete();
                    }

                    @Override
                    public void onNetworkScanError(final Throwable cause) {
                        AwsLog.d(TAG, "onNetworkScanError", cause);
                        emitter.onError(cause);
                    }

                    @Override
                    public void onNetworkScanResult(final EndpointData network) {
                        AwsLog.d(TAG, "onNetworkScanResult: " + network);
                        emitter.onNext(network);
                    }
                });
            }
        });
    }

    /**
     * save Wifi network
     * @param wifiConfiguration the configuration of the network
     * @return Completable
     */
    public Completable saveWifiNetwork(final WifiConfiguration wifiConfiguration) {
        // fromAction defers the save until subscription. The Completable completes after get()
        // returns and fails with whatever exception get() or execute throws.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                AwsLog.d(TAG, "saveWifiNetwork thread: " + Thread.currentThread().getName());
                System.out.println("saveWifiNetwork thread: "+ Thread.currentThread().getName());
                getOperation(ProvisioningContext.ServiceType.WIFI_CONFIGURATION_SERVICE,
                        SaveNetworkRequest.class).execute(wifiConfiguration).get();
            }
        });
    }

    /**
     * set AWS endpoint prefix
     * @param endpointPrefix prefix to aws endpoint
     * @return Completable
     */
    public Completable setAwsEndpointPrefix(final String endpointPrefix) {
        // Follows the same pattern as saveWifiNetwork, but sends the prefix string through the
        // DASH configuration service instead of the Wi-Fi one.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                AwsLog.d(TAG, "setAwsEndpointPrefix thread: " + Thread.currentThread().getName());
                System.out.println("setAwsEndpointPrefix thread: "+ Thread.currentThread().getName());
                getOperation(ProvisioningContext.ServiceType.DASH_CONFIGURATION_SERVICE,
                        SetAwsPrefixRequest.class).execute(endpointPrefix).get();
            }
        });
    }

    /**
     * set AWS endpoint region
     * @param region AWS endpoint region
     * @return Completable
     */
    public Completable setAwsEndpointRegion(final String region) {
        // Sends the region string through the same configuration service as the prefix. Each
        // subscription sends it again.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                AwsLog.d(TAG, "setAwsEndpintRegion thread: " + Thread.currentThread().getName());
                System.out.println("setAwsEndpintRegion thread: "+ Thread.currentThread().getName());
                getOperation(ProvisioningContext.ServiceType.DASH_CONFIGURATION_SERVICE,
                        SetAwsRegionRequest.class).execute(region).get();
            }
        });
    }

    /**
     * set regulatory region
     * @param regulatoryRegion regulatory region
     * @return Completable
     */
    public Completable setRegulatoryRegion(final String regulatoryRegion) {
        // The regulatory region is sent with SaveCountryCodeRequest on the configuration service,
        // blocking until that request finishes.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                AwsLog.d(TAG, "setRegulatoryRegion thread: " + Thread.currentThread().getName());
                System.out.println("setRegulatoryRegion thread: "+ Thread.currentThread().getName());
                getOperation(ProvisioningContext.ServiceType.DASH_CONFIGURATION_SERVICE,
                        SaveCountryCodeRequest.class).execute(regulatoryRegion).get();
            }
        });
    }

    /**
     * update connection priority
     * @param connectionPriority the connection priority
     * @return Completable
     */
    public Completable updateConnectionPriority(final int connectionPriority) {
        // Resolves CONNECTION_SERVICE as a VoidTask and passes the priority through unchanged. The
        // Completable ends when get() returns.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                System.out.println("updateConnectionPriority thread: "+ Thread.currentThread().getName());
                getOperation(ProvisioningContext.ServiceType.CONNECTION_SERVICE,
                        VoidTask.class).execute(connectionPriority).get();
            }
        });
    }

    /**
     * update MTU
     * @param mtu the MTU length to transfer packet
     * @return Completable
     */
    public Completable updateMtu(final int mtu) {
        // Uses the same connection service as the priority update, resolved as IntegerTask
        // instead. The mtu value is passed through with no range check here.
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                AwsLog.d(TAG, "updateMtu thread: " + Thread.currentThread().getName());
                System.out.println("updateMtu thread: "+ Thread.currentThread().getName());
                getOperation(ProvisioningContext.ServiceType.CONNECTION_SERVICE,
                        IntegerTask.class).execute(mtu).get();
            }
        });
    }
}
