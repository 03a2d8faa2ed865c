package com.velraria.client.provisioning.ble.connection;

import com.ixreno.connection.BluetoothEndpoint;
import com.ixreno.gatt.BluetoothGattClient;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.iot.provisioning.ble.session.request.SetupSecureSessionRequest;

/**
 * A class that creates and keeps a secure session with a remote
 * BLE device.
 */
public class SecureSessionProvider {
    /**
     * Cached after the first build, for the client it was built over. A null result is not cached,
     * so later calls try again to find the setup operation.
     */
    SecureSession session;
    BluetoothGattClient sessionClient;

    /**
     * Setup a secure session with the device using gatt interface.
     * Returns null when the device offers no setup operation.
     */
    public synchronized SecureSession getSession(BluetoothGattClient gatt) {
        if (session != null && sessionClient == gatt) return session;

        SetupSecureSessionRequest op = buildSetupOperation(gatt);
        if (op == null)  {
            // no setup operation available: don't do encryption.
            return null;
        }

        // Creating the session does not run the handshake. That waits for the first
        // setupSecureChannel call.
        session = new SecureSession(op);
        sessionClient = gatt;
        return session;
    }

    SetupSecureSessionRequest buildSetupOperation(GattClient gatt) {
        BluetoothEndpoint device = new BluetoothEndpoint(gatt, new CommandExecutor(gatt));
        return device.getServiceProvider().getService(SetupSecureSessionRequest.class);
    }
}
