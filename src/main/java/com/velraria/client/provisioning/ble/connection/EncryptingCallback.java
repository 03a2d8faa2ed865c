package com.velraria.client.provisioning.ble.connection;

import com.ixreno.gatt.ValueListener;

import java.util.UUID;

/**
 * A Delegate callback class that decrypts
 * message that is read from remote bluetooth
 * device. It is typically used as a layer that
 * sits between the actual callback and the gatt client
 * so that the data from BLE is decrypted before handed
 * off to the callback.
 */
public class EncryptingCallback implements ValueListener {
    /**
     * The delegate only ever sees plaintext. If decrypt throws, the exception leaves
     * onValueChanged and the delegate is not called for that value.
     */
    final ValueListener delegate;
    final SecureSession encryptor;

    public EncryptingCallback(ValueListener callback, SecureSession encryptor) {
        this.delegate = callback;
        this.encryptor = encryptor;
    }

    // Called when the characteristic value changes. This will
    // pass decrypted payload to delegate callback.
    @Override
    public void onValueChanged(UUID uuid, byte[] value) {
        byte[] decrypted = encryptor.decrypt(value);
        delegate.onValueChanged(uuid, decrypted);
    }
}
