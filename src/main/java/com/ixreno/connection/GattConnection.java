/*
 * Owns one Android GATT link to an endpoint and builds BluetoothEndpoint objects on it. connect
 * closes any earlier link, registers the endpoint manager and a ConnectionStateCallback on a
 * dispatcher that receives every GATT event, opens the link and arms a watchdog. getEndpoint
 * lazily creates a BluetoothGattClient that all endpoints share until close, finds the requested
 * service, and wraps the client in an encrypting transport when a secure session exists. close
 * releases the link, client and watchdog task, and synchronized methods guard these fields.
 */
package com.ixreno.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.amazonaws.iotbutton.util.AwsLog;
import com.iot.setup.network.EndpointData;
import com.a.provisioning.ConnectionListener;
import com.a.provisioning.Endpoint;
import com.a.provisioning.ProvisioningContext.ServiceType;
import com.velraria.client.provisioning.ble.connection.EncryptingGattConnection;
import com.velraria.client.provisioning.ble.connection.SecureSession;
import com.velraria.client.provisioning.ble.connection.SecureSessionProvider;
import com.ixreno.gatt.BluetoothGattClient;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.parse.JsonCodec;
import com.ixreno.parse.WifiNetworkDeserializer;
import com.a.e.a.setup.BleRegistry;
import com.a.e.a.setup.GattUuids;

import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattConnection {
    private static final String TAG = GattConnection.class.getSimpleName();
    private final Context context;
    private final GattCallbackDispatcher callbackDispatcher;
    private final JsonCodec jsonCodec;
    private final SecureSessionProvider sessionProvider;
    private final ConnectionWatchDog watchDog;

    BluetoothGatt gatt;
    BluetoothGattClient serviceAccessor;
    ConnectionStateCallback endpointCallbackAdapter;
    TimerTask timeoutTask;

    public GattConnection(Context context, ConnectionWatchDog watchDog) {
        this(context, createJsonCodec(), new GattCallbackDispatcher(), new SecureSessionProvider(), watchDog);
    }

    public GattConnection(
            Context context,
            JsonCodec jsonCodec,
            GattCallbackDispatcher callbackDispatcher,
            SecureSessionProvider sessionProvider,
            ConnectionWatchDog watchDog) {

        this.context = context;
        this.jsonCodec = jsonCodec;
        this.callbackDispatcher = callbackDispatcher;
        this.sessionProvider = sessionProvider;
        this.watchDog = watchDog;
    }

    /**
     * The service's characteristics are registered on the shared client before the session lookup,
     * which registers the security service's characteristics too. Encryption needs the flag, a
     * session, and a service that is either the Wi-Fi or the dash configuration service.
     */
    private BluetoothEndpoint createEndpoint(BluetoothGattService service, boolean encryptionEnabled ) {
        // register the service
        serviceAccessor.registerCharacteristics(service);
        BluetoothEndpoint endpoint;
        SecureSession securityHandler = getSecurityHandler();

        boolean shouldEncrypt = encryptionEnabled && null != securityHandler &&
                (service.getUuid().equals(GattUuids.wifiConfigurationService)
                        || service.getUuid().equals(GattUuids.dashConfigurationService));

        if (shouldEncrypt) {
            AwsLog.i(TAG, String.format("Creating encryption-enabled Bluetooth endpoint for service UUID (%s)",
                    service.getUuid()));
            EncryptingGattConnection encryptingTransport =
                    new EncryptingGattConnection(serviceAccessor, securityHandler, jsonCodec);
            // The command executor wraps the encrypting transport as well, so both the endpoint's
            // transport and its commands go through EncryptingGattConnection.
            CommandExecutor commandExecutor = new CommandExecutor(encryptingTransport);
            endpoint = new BluetoothEndpoint(encryptingTransport, commandExecutor);
        } else {
            AwsLog.i(TAG, String.format("Creating non-encryption-enabled Bluetooth endpoint for service UUID (%s)",
                    service.getUuid()));
            endpoint = new BluetoothEndpoint(serviceAccessor, new CommandExecutor(serviceAccessor));
        }
        return endpoint;
    }

    /**
     * Returns null when no listed service has the security UUID. Otherwise it creates the client
     * if needed, registers the security characteristics and asks the provider for a session.
     */
    private SecureSession getSecurityHandler() {
        BluetoothGattService service = null;
        for (BluetoothGattService s : getAllServices()) {
            if (s.getUuid().equals(GattUuids.securityServiceUuid)) {
                service = s;
                break;
            }
        }

        SecureSession securityHandler;
        if (service == null) {
            securityHandler = null;
        } else {
            if (serviceAccessor == null) {
                serviceAccessor = new BluetoothGattClient(gatt, callbackDispatcher, jsonCodec);
            }
            serviceAccessor.registerCharacteristics(service);
            securityHandler = sessionProvider.getSession(serviceAccessor);
        }
        return securityHandler;
    }

    /**
     * Included services are added one level deep and only for the provisioning service. A service
     * included only by another service is never found, and a service listed both ways appears
     * twice, with lookups taking the first.
     */
    private List<BluetoothGattService> getAllServices() {
        // The included services of the provisioning service are listed as well
        List<BluetoothGattService> services = new LinkedList<>();
        for (BluetoothGattService service : gatt.getServices()) {
            services.add(service);
            if(service.getUuid().equals(GattUuids.provisioningServiceUuid)){
                services.addAll(service.getIncludedServices());
            }
        }
        return services;
    }

    /**
     * Disabling HTML escaping keeps characters such as <, > and = unescaped in the JSON that Gson
     * writes.
     */
    private static JsonCodec createJsonCodec() {

       // Gson with the EndpointData deserializer registered
       com.google.gson.Gson gson = new com.google.gson.GsonBuilder()
                .registerTypeAdapter(EndpointData.class, new WifiNetworkDeserializer())
                .disableHtmlEscaping().create();

        return new JsonCodec(gson);

    }

    /**
     * Create remote operation factory for the given gatt connection.
     *
     * @return ProvisioningContext instance.
     */
    public synchronized BluetoothEndpoint getEndpoint(final ServiceType serviceType, final boolean encryptionEnabled) {

        // There is one client per link. close resets this to null, so the next call builds a
        // client for the new gatt.
        if (serviceAccessor == null) {
            serviceAccessor = new BluetoothGattClient(gatt, callbackDispatcher, jsonCodec);
        }

        // For connection preparation, return a bare endpoint without encryption support
        if (serviceType == ServiceType.CONNECTION_SERVICE) {
            AwsLog.i(TAG, "Creating non-encryption-enabled Bluetooth endpoint for connection" +
                    " preparation.");
            return new BluetoothEndpoint(serviceAccessor, new CommandExecutor(serviceAccessor));
        }

        // Look up the GATT service UUID of the requested service type
        UUID serviceUuid = BleRegistry.serviceUuids.get(serviceType);
        BluetoothGattService service = null;
        for (BluetoothGattService s : getAllServices()) {
            if (s.getUuid().equals(serviceUuid)) {
                service = s;
                break;
            }
        }
        // Returns null when BleRegistry has no UUID for the type (equals(null) is false) or when
        // no listed service matches, for example before service discovery has filled
        // gatt.getServices().
        return  service == null ? null : createEndpoint(service, encryptionEnabled);
    }

    /**
     * Only asks the stack to disconnect. The link is closed later, when BluetoothEndpointManager
     * sees the disconnected state through the dispatcher and calls close.
     */
    public synchronized void disconnect() {
        if (null != gatt) {
            gatt.disconnect();
        }
    }

    public synchronized void connect(BluetoothEndpointManager bluetoothMgr, Endpoint endpoint,
                            ConnectionListener endpointEventCallback) {

        // An earlier gatt of this object is closed first, with its watchdog and its client.
        close();
        // Ensures that only the manager and the new adapter receive events, whether or not close
        // had a gatt to release.
        callbackDispatcher.clearCallbacks();
        // The manager is registered first, so it sees each state change before the listener
        // adapter; the dispatcher iterates in insertion order.
        callbackDispatcher.registerCallback(bluetoothMgr);

        endpointCallbackAdapter =
                new ConnectionStateCallback(endpoint, endpointEventCallback, (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE));
        callbackDispatcher.registerCallback(endpointCallbackAdapter);

        // autoConnect false requests a direct connection. The dispatcher receives every callback
        // for this gatt and passes each one to the registered callbacks.
        gatt = endpoint.transport.bluetoothDevice.connectGatt(context, false, callbackDispatcher);
        timeoutTask = watchDog.scheduleWatchDog(gatt);
    }

    /**
     * Removes only the listener adapter. The manager stays registered, so a later disconnection
     * still closes and untracks this connection.
     */
    public synchronized void unregisterCallback() {
        if(gatt != null) {
            callbackDispatcher.unregisterCallback(endpointCallbackAdapter);
        }
    }

    public synchronized void discoverServices() {
        if(gatt != null) {
            gatt.discoverServices();
        }
    }

    /**
     * gatt stays assigned, so a second close runs these steps again on the same object.
     * timeoutTask is set whenever gatt is.
     */
    public synchronized void close() {
        if(gatt != null) {
            AwsLog.i(TAG, "Closing bluetooth gatt connection and clearing callbacks");
            gatt.close();
            serviceAccessor = null;
            callbackDispatcher.clearCallbacks();
            timeoutTask.cancel();
        }
    }
}
