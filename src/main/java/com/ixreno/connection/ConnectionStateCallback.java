/*
 * Forwards GATT connection and service-discovery events for one endpoint to a ConnectionListener.
 * The constructor asks the BluetoothManager for the current GATT state and reports a link that is
 * already up. Each later state change is compared with the last one passed on, so repeats are
 * dropped.
 */
package com.ixreno.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.a.provisioning.Endpoint;
import com.a.provisioning.ConnectionListener;
import com.amazonaws.iotbutton.util.AwsLog;

/**
 * Delegate that informs the endpoint's ConnectionListener of connection state changes while filtering duplicate
 * notifications.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ConnectionStateCallback extends BluetoothGattCallback {
    private static final String TAG = ConnectionStateCallback.class.getSimpleName();

    final Endpoint endpoint;
    final ConnectionListener listener;
    final BluetoothManager bluetoothManager;
    final int status = -1;
    /**
     * Last state passed on to the listener, or -1 before any; volatile so a value written on one
     * thread is seen when callbacks arrive on another.
     */
    volatile int connectionState = -1;

    public ConnectionStateCallback(Endpoint endpoint, ConnectionListener listener, BluetoothManager bluetoothManager) {
        this.endpoint = endpoint;
        this.listener = listener;
        this.bluetoothManager = bluetoothManager;
        // Must follow the field assignments, since the check reads all three fields.
        checkInitialConnection();
    }

    private void checkInitialConnection() {
        int tempState = bluetoothManager.getConnectionState(endpoint.transport.bluetoothDevice,
                                                            BluetoothProfile.GATT);
        // Inform the client about an already connected endpoint when it subscribes for the callbacks.
        if (tempState == BluetoothProfile.STATE_CONNECTED) {
            AwsLog.i(TAG, "Endpoint connected on initialization. Notifying client of connected state.");
            listener.onConnectionStateChanged(endpoint, true, 1);
            // Recording the state makes a later STATE_CONNECTED callback count as a duplicate, so
            // the listener hears of this link only once.
            connectionState = BluetoothProfile.STATE_CONNECTED;
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = this == o;

        if (!equal) {
            equal = o instanceof ConnectionStateCallback;

            if (equal) {
                ConnectionStateCallback other = (ConnectionStateCallback) o;
                // Only endpoint and listener count, matching hashCode; connectionState and
                // bluetoothManager are ignored.
                equal = other.endpoint.equals(endpoint) && other.listener.equals(listener);
            }
        }

        return equal;
    }

    @Override
    public int hashCode() {
        return 31 * endpoint.hashCode() + listener.hashCode();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int state) {
        AwsLog.i(TAG, String.format("onConnectionStateChange status(%d), state(%d)", status, state));
        // Example: CONNECTED, CONNECTED, DISCONNECTED gives two listener calls. Other states
        // notify nothing but still update connectionState.
        if (state == connectionState) {
            AwsLog.i(TAG, "Duplicate state callback. Not notifying client.");
        } else {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                // The flag reflects status only, so a connected state with a failing status is
                // still reported, with false.
                listener.onConnectionStateChanged(endpoint, status == BluetoothGatt.GATT_SUCCESS, 1);
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                listener.onConnectionStateChanged(endpoint, status == BluetoothGatt.GATT_SUCCESS,
                                                  BluetoothProfile.STATE_DISCONNECTED);
            }

            connectionState = state;
        }
    }

    @Override
    public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            listener.onServiceDiscoveryComplete(endpoint, true);
        } else {
            listener.onServiceDiscoveryComplete(endpoint, false);
        }
    }
}
