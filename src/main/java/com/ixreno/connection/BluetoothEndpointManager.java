package com.ixreno.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.amazonaws.iotbutton.util.AwsLog;
import com.a.provisioning.ConnectionListener;
import com.a.provisioning.Endpoint;
import com.a.provisioning.ProvisioningContext;
import com.a.provisioning.ProvisioningContext.ServiceType;

import java.util.HashMap;
import java.util.Map;

/**
 * Bluetooth endpoint Manager. It maintains multiple GattConnections (as indicated by calls to
 * connect() and close()). It allocates a GattConnection on demand on connection.
 * It also receives connection state changes and closes the connection of a disconnected
 * endpoint.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothEndpointManager extends BluetoothGattCallback {
    private static final String TAG = BluetoothEndpointManager.class.getSimpleName();
    final ConnectionWatchDog watchDog;
    final Context context;
    /**
     * One GattConnection per endpoint, looked up with the Endpoint as key. Entries leave only when
     * the device reports a disconnect.
     */
    final Map<Endpoint, GattConnection> connections = new HashMap<Endpoint, GattConnection>();

    public BluetoothEndpointManager(Context context) {
        // Uses the application context, so the tracked connections hold no Activity.
        this(context.getApplicationContext(), ConnectionWatchDog.getDefaultInstance());
    }

    public BluetoothEndpointManager(Context context, ConnectionWatchDog watchDog) {
        this.context = context.getApplicationContext();
        this.watchDog = watchDog;
    }


    /*
    * Discover the GATT services and characteristics on the Bluetooth device.
    * The GATT end point is the gateway for all operations on the device.
    * On the connected end point class, each feature can be accessed using
    * ProvisioningContext.getServiceProvider().getService(feature)
    * The returned service is responsible for the implementation of the feature. Like setting parameter,
    * reading the status of the operation etc.
    * This method requests encryption of the data over Bluetooth.
    */
    public synchronized ProvisioningContext getEndpoint(Endpoint endpoint,
                                                        ServiceType serviceType) {
        return getEndpointWithEncryption(endpoint, serviceType, true);
    }

   /*
    * Discover the GATT services and characteristics on the Bluetooth device.
    * The GATT end point is the gateway for all operations on the device.
    * On the connected end point class, each feature can be accessed using
    * ProvisioningContext.getServiceProvider().getService(feature)
    * The returned service is responsible for the implementation of the feature. Like setting parameter,
    * reading the status of the operation etc.
    * This method allows for the disabling of the encryption of the incoming and outgoing data.
    */
    public synchronized ProvisioningContext getEndpointWithEncryption(Endpoint endpoint, ServiceType serviceType, boolean encryptionEnabled) {
        // Returns null when the connected device does not offer the service for serviceType; see
        // GattConnection.getEndpoint.
        GattConnection connection = connections.get(endpoint);
        if (connection != null) {
            return connection.getEndpoint(serviceType, encryptionEnabled);
        } else {
            throw new IllegalArgumentException(
                    "No tracked connection exists to the given provisioning endpoint. Please connect" +
                            " to the ProvisioningEndpoint before discovering services");
        }
    }

    /**
     * Remove the endpoint callback registered on connect.
     *
     * @param endpoint
     */
    public synchronized void deregisterCallback(Endpoint endpoint) {
        AwsLog.i(TAG, String.format("deregistering EndpointEventCallback" +
                "for provisioningEndpoint(%s)", endpoint));
        GattConnection connection = connections.get(endpoint);
        if (connection == null) {
            AwsLog.w(TAG, "Failed to deregister callback for untracked endpoint");
        } else {
            // Only the listener's adapter is removed. This manager stays registered, so disconnect
            // cleanup still runs.
            connection.unregisterCallback();
        }
    }


    /**
     * Connects to the Bluetooth device of the endpoint and tracks the connection.
     *
     * @param endpoint gatt endpoint reference
     * @param listener receives the connection events
     * @throws IllegalArgumentException the endpoint has no Bluetooth device
     */
    public synchronized void connect(Endpoint endpoint, ConnectionListener listener) {
        if(endpoint.transport.bluetoothDevice != null) {

            AwsLog.i(TAG, String.format("Connecting to endpoint (%s), endpointEventCallback(%s)",
                    endpoint, listener));

            // A reconnect reuses the tracked GattConnection, which drops its old callbacks and
            // opens a new GATT client.
            GattConnection connection = connections.get(endpoint);
            if (connection == null) {
                connection = new GattConnection(context, watchDog);
                connections.put(endpoint, connection);
            }
            // Passes this manager so the connection registers it for state changes; that is how
            // disconnected entries get closed and removed.
            connection.connect(this, endpoint, listener);

        } else {
            throw new IllegalArgumentException("ProvisioningEndpoint provided is not a valid" +
                    " Bluetooth device.");
        }
    }

    /**
     * Disconnects from Bluetooth endpoint.
     *
     * @param endpoint   : endpoint to disconnect.
     * @throws IllegalArgumentException the endpoint is not tracked
     */
    public synchronized void disconnect(Endpoint endpoint) {
        AwsLog.i(TAG, String.format("disconnecting provisioningEndpoint(%s)", endpoint));
        GattConnection connection = connections.get(endpoint);
        if(connection == null) {
            throw new IllegalArgumentException("No tracked connection exists for the " +
                    "ProvisioningEndpoint." +
                    "Please ensure that you are using the SDK to connect to ProvisioningEndpoints");
        }
        // The entry stays tracked until onConnectionStateChange sees the disconnect.
        connection.disconnect();
    }



    /**
     * Closes connection to Bluetooth LE endpoint. System resources used for the Bluetooth
     * connection will be freed and you should not use the Bluetooth connection afterwards.
     *
     * @param endpoint   : endpoint to close.
     * @throws IllegalArgumentException the endpoint is not tracked
     */
    public synchronized void close(Endpoint endpoint) {
        AwsLog.i(TAG, String.format("closing provisioningEndpoint(%s)", endpoint));
        GattConnection connection = connections.get(endpoint);
        if (connection == null) {
            throw new IllegalArgumentException("No tracked connection exists for the " +
                    "ProvisioningEndpoint." +
                    "Please ensure that you are using the SDK to connect to ProvisioningEndpoints");
        }

        // The entry remains tracked, so a later connect to the same endpoint reuses this
        // GattConnection.
        connection.close();
    }


    /**
     * Results arrive through onServicesDiscovered on the registered callbacks; getEndpoint finds
     * no services before that.
     */
    public synchronized void discoverServices(Endpoint endpoint) {
        GattConnection connection = connections.get(endpoint);
        if (connection != null) {
            connection.discoverServices();
        } else {
            throw new IllegalArgumentException(
                    "No tracked connection exists to the given provisioning endpoint. Please connect" +
                            " to the ProvisioningEndpoint before discovering services");
        }
    }


    @Override
    public synchronized void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        AwsLog.i(TAG,
                String.format("BluetoothEndpointManager onConnectionStateChanged (state=%d)", newState));

        // Only disconnects matter here. Other states go to the listener's adapter, which is
        // registered alongside this manager.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Endpoint disconnectedEndpoint = null;

            // Only the first endpoint on the disconnected device is closed.
            for (Map.Entry<Endpoint, GattConnection> entry : connections.entrySet()) {
                Endpoint endpoint = entry.getKey();
                GattConnection entryConnection = entry.getValue();
                if(endpoint.transport.bluetoothDevice.equals(gatt.getDevice())) {
                    disconnectedEndpoint = endpoint;
                    AwsLog.i(TAG, String.format("Closing Gatt connection for provisioning endpoint (%s)", endpoint));
                    entryConnection.close();
                    break;
                } else {
                    AwsLog.i(TAG, String.format("Tracked provisioning endpoint (%s) does not match disconnected bluetooth device.", endpoint));
                }
            }

            if (disconnectedEndpoint != null) {
                // Removed after the loop, because removing from a HashMap while iterating its
                // entry set throws ConcurrentModificationException.
                connections.remove(disconnectedEndpoint);
            }
        }
    }
}
