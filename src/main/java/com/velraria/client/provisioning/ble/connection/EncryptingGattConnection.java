package com.velraria.client.provisioning.ble.connection;

import com.amazonaws.iotbutton.util.AwsLog;
import com.ixreno.gatt.GattClient;
import com.ixreno.gatt.ValueListener;
import com.ixreno.parse.JsonCodec;
import com.ixreno.parse.Validatable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * EncryptingGattConnection decrorates a GattClient to
 * wrap all operations in a transparent encryption scheme
 * complete with EncryptingCallback for the notification
 * operation.
 */
public class EncryptingGattConnection implements GattClient {

    private static final String logTag = EncryptingGattConnection.class.getSimpleName();

    /**
     * Maps each caller callback to the EncryptingCallbacks that were actually registered with gatt,
     * so unsubscribe can remove the wrappers. Weak keys let an entry disappear once the caller no
     * longer holds its callback.
     */
    final Map<ValueListener, List<ValueListener>> wrappedCallbacks =
                                    new WeakHashMap<ValueListener, List<ValueListener>>();

    private final GattClient gatt;
    private final SecureSession session;
    private final JsonCodec serializer;
    private final List<EncryptionRequirementCheck> encryptionChecks;

    public EncryptingGattConnection(GattClient gatt, SecureSession encryptor, JsonCodec serializer) {
        // By default, only characteristics collected from BleRegistry are encrypted.
        this(gatt, encryptor, serializer, Arrays.<EncryptionRequirementCheck>asList(
                                                    new EncryptedUuidRegistry()));
    }

    public EncryptingGattConnection(
                            GattClient gatt, SecureSession encryptor,
                            JsonCodec serializer, List<EncryptionRequirementCheck> checks) {

        this.gatt = gatt;
        this.session = encryptor;
        this.serializer = serializer;

        encryptionChecks = checks;
    }

    // A method that checks whether UUID needs to be encrypted or not
    private boolean supportsEncryption(UUID uuid) {
        AwsLog.d(logTag, String.format("checking if characteristic %s supports encryption", uuid));

        // A UUID is encrypted if any check requires it. An empty list means nothing is encrypted.
        for (EncryptionRequirementCheck check : encryptionChecks) {
            if (check.requiresEncryption(uuid)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int setMtu(int mtu) {
        return gatt.setMtu(mtu);
    }

    @Override
    public <T extends Validatable> T readAndParse(UUID uuid, com.google.gson.reflect.TypeToken<T> requestType) {
        // readCharacteristic has already decrypted the bytes, so the serializer gets plaintext.
        byte[] result = readCharacteristic(uuid);
        return serializer.parse(result, requestType);
    }

    @Override
    public String getDeviceName() {
        return gatt.getDeviceName();
    }

    @Override
    public void unsubscribe(ValueListener callback) {
        // remove callback from wrapped callback map
        List<ValueListener> cbs = Arrays.asList(callback);
        // A callback that was never wrapped is passed through unchanged.
        if (wrappedCallbacks.containsKey(callback)) {
            cbs = wrappedCallbacks.remove(callback);
        }
        for (ValueListener cb : cbs) {
            gatt.unsubscribe(cb);
        }
    }

    @Override
    public void unsubscribeByKey(Object key) {
        gatt.unsubscribeByKey(key);
    }

    /**
     * Subscription registers a callback to be notified
     * when changes in remote characteristic happen. In
     * secure connection mode, we register an EncryptingCallback
     * that's wrapped with another callback to handle the actual
     * message processing. EncryptingCallback will handle decryption
     * from received data.
     *
     * If  characteristic doesn't support encryption we'll
     * just register the callback.
     */
    @Override
    public void subscribe(UUID uuid, ValueListener callback) {
        // The channel is set up before the encryption check. The first call may block on the
        // handshake and may throw SecureChannelException.
        session.setupSecureChannel();

        if (supportsEncryption(uuid)) {
            EncryptingCallback wrapCb = new EncryptingCallback(callback, session);
            // Subscribing the same callback again adds to its entry, so unsubscribe removes every
            // wrapper.
            if (!wrappedCallbacks.containsKey(callback)) {
                wrappedCallbacks.put(callback, new ArrayList<ValueListener>());
            }
            wrappedCallbacks.get(callback).add(wrapCb);
            gatt.subscribe(uuid, wrapCb);
        } else {
            // just register the unwrapped callback
            gatt.subscribe(uuid, callback);
        }
    }

    @Override
    public void subscribeWithKey(UUID uuid, ValueListener callback, Object key) {
        session.setupSecureChannel();

        if(supportsEncryption(uuid)) {
            EncryptingCallback wrapCb = new EncryptingCallback(callback, session);
            // This wrapper is not recorded in wrappedCallbacks. It is removed through
            // unsubscribeByKey with the same key.
            gatt.subscribeWithKey(uuid, wrapCb, key);
        } else {
            gatt.subscribeWithKey(uuid, callback, key);
        }
    }

    @Override
    public void subscribeWithConverter(UUID uuid, Object callback) {
        // Goes through subscribe, so converted listeners also receive decrypted values.
        subscribe(uuid, serializer.toValueListener(callback));
    }

    /**
     * Synchronous write is performed by making sure we
     * have a secure session setup. If characteristic
     * supports encryption we encrypt data before writing.
     */
    @Override
    public void writeCharacteristic(UUID uuid, byte[] data) {
        session.setupSecureChannel();

        if (supportsEncryption(uuid)) {
            byte[] cipherText = session.encrypt(data);
            gatt.writeCharacteristic(uuid, cipherText);
        } else {
            gatt.writeCharacteristic(uuid, data);
        }
    }

    @Override
    public void writeObject(UUID uuid, Object object) {
        // Serialized here so the JSON goes through the encrypting write.
        writeCharacteristic(uuid, serializer.serialize(object));
    }

    @Override
    public boolean hasCharacteristic(UUID uuid) {
        return gatt.hasCharacteristic(uuid);
    }

    @Override
    public void setConnectionPriority(int priority) {
        gatt.setConnectionPriority(priority);
    }

    @Override
    public byte[] readCharacteristic(UUID uuid) {
        session.setupSecureChannel();

        // The raw value is read first and decrypted afterwards, only for UUIDs that need
        // encryption.
        byte[] payload = gatt.readCharacteristic(uuid);
        if (supportsEncryption(uuid)) {
            payload = session.decrypt(payload);
        }
        return payload;
    }
}
