/*
 * Holds one lazily created Channel per instance and routes every encrypt and decrypt through it.
 * setupSecureChannel runs the setup request and blocks on its result, and it must succeed before
 * encrypt or decrypt, which otherwise throw IllegalStateException. All three methods synchronize
 * on the instance, so only one thread runs the request and encryption waits while setup is in
 * progress.
 */
package com.velraria.client.provisioning.ble.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCallback;

import com.amazonaws.iotbutton.util.AwsLog;
import com.velraria.client.provisioning.error.SecureChannelException;
import com.iot.provisioning.ble.session.request.SetupSecureSessionRequest;
import com.a.secure.Channel;
import com.a.secure.Message;

import java.util.concurrent.ExecutionException;

/**
 * SecureSession establishes a secure channel with the device.
 * Afterwards it provides encrypt and decrypt operation for message exchange.
 */
@TargetApi(18)
public class SecureSession extends BluetoothGattCallback {
    private static final String logTag = SecureSession.class.getSimpleName();
    private final SetupSecureSessionRequest setupOperation;

    Channel secureChannel;

    public SecureSession(SetupSecureSessionRequest op) {
        setupOperation = op;
    }

    public synchronized void setupSecureChannel() {
        try {
            // A failed setup leaves secureChannel null, so the next call runs the request again.
            if (secureChannel == null) {
                AwsLog.i(logTag, "Setting up secure channel");
                // get() blocks the caller until the request completes; a failure inside the
                // request arrives wrapped in ExecutionException.
                secureChannel = setupOperation.execute(null).get();
            }
        }
        catch (InterruptedException e) {
            String err = "Failed to setup encryption session. "
                                                + "SetupEncryptionOperation interrupted";
            throw new SecureChannelException(err, e);
        }
        catch (ExecutionException e) {
            String err = "Failed to setup encryption session.";
            throw new SecureChannelException(err, e);
        }
    }

    public synchronized byte[] encrypt(byte[] data) {
        if (secureChannel == null) {
            throw new IllegalStateException("Encrypt failed. Secure Channel not initialized.");
        }

        // The plaintext goes into a new Message with a null second argument, and the Channel
        // returns the encrypted bytes.
        Message m = new Message(data, null);
        return secureChannel.encrypt(m);
    }

    public synchronized byte[] decrypt(byte[] data) {
        if (secureChannel == null) {
            throw new IllegalStateException("Encrypt failed. Secure Channel not initialized.");
        }

        Message m = secureChannel.decrypt(data);
        return m.getPlaintext();
    }
}
