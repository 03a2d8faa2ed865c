package com.ixreno.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import com.amazonaws.iotbutton.util.AwsLog;
import com.a.e.a.setup.GattUuids;
import com.ixreno.connection.GattCallbackDispatcher;
import com.ixreno.gatt.command.GattCommandProcessor;
import com.ixreno.parse.JsonCodec;
import com.ixreno.parse.Validatable;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Turns Android's asynchronous GATT callbacks into blocking calls; each operation waits on a
 * future from GattCommandProcessor with a timeout.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothGattClient implements GattClient {
    private static final String TAG = BluetoothGattClient.class.getSimpleName();
    /**
     * The largest indication payload, the ATT MTU less its 3-byte header. Copied into each
     * GattCallback at subscribe time, so callbacks created before setMtu keep the old value.
     */
    private int mtu = 20;

    /**
     * Reads, writes and descriptor writes use 5000 ms inline instead of these.
     */
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3);
    private static final long PRIORITY_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(1);

    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();

    /**
     * Subscription bookkeeping: key to listener, listener to its registered callback,
     * characteristic to all its callbacks.
     */
    final Map<Object, ValueListener> listenersByKey = new HashMap<>();
    final Map<ValueListener, GattCallback> callbacksByListener = new HashMap<>();
    final Map<BluetoothGattCharacteristic, Set<GattCallback>> callbacksByCharacteristic = new HashMap<>();

    private final BluetoothGatt gatt;
    private final GattCallbackDispatcher callbackDispatcher;
    private final GattCommandProcessor commandBuilder;
    final JsonCodec parser;

    public BluetoothGattClient(BluetoothGatt gatt, GattCallbackDispatcher callbackDispatcher, JsonCodec parser) {
        this(gatt, callbackDispatcher, new GattCommandProcessor(gatt, callbackDispatcher), parser);
    }

    public BluetoothGattClient(BluetoothGatt gatt, GattCallbackDispatcher callbackDispatcher, GattCommandProcessor commandBuilder, JsonCodec parser) {
        this.gatt = gatt;
        this.callbackDispatcher = callbackDispatcher;
        this.commandBuilder = commandBuilder;
        this.parser = parser;
    }

    /**
     * Every failure, including timeout and interrupt, becomes an unchecked RuntimeException with
     * the cause attached.
     */
    private <T> T awaitFuture(Future<T> future, long timeout, TimeUnit timeUnit) {
        try {
            return future.get(timeout, timeUnit);
        } catch (Exception ex) {
            AwsLog.d(TAG, "Exception caught while getting future: " + ex.getMessage());

            throw new RuntimeException("A Exception was thrown executing a Bluetooth Gatt command", ex);
        }
    }

    /**
     * Request a larger maximum transmission unit for this connection, and wait for completion before returning.
     *
     * @param mtu the requested maximum transmission unit, checked to lie between 20 and 512.
     * @return the maximum transmission unit that was set.
     */
    @Override
    public int setMtu(int mtu) {
        if (mtu < 20) {
            throw new IllegalArgumentException("mtu is too small.");
        } else if (mtu > 512) {
            throw new IllegalArgumentException("mtu is too large.");
        }

        // The range check runs first, so an out-of-range value fails the same way on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AwsLog.i(TAG, "Requesting mtu=" + mtu);

            // Stores the payload of the MTU the future returns, which later subscriptions use as
            // their reread threshold.
            this.mtu = awaitFuture(commandBuilder.requestMtu(mtu), TIMEOUT_MS, TimeUnit.MILLISECONDS) - 3;
        } else {
            throw new IllegalStateException("Updating MTU is not allowed in pre-lollipop devices.");
        }

        return this.mtu + 3;
    }

    /*
     * Utility method for reading and parsing json request.
     * Simliar to reading a characteristic but we are using GSON to deserialise. Expect the response to be JSON formated.
     */
    @Override
    public <T extends Validatable> T readAndParse(UUID characteristicId, TypeToken<T> typeToken) {
        final byte[] data = readCharacteristic(characteristicId);
        return parser.parse(data, typeToken);
    }

    @Override
    public String getDeviceName() {
        return gatt.getDevice().getName();
    }

    /**
     * Throws if the characteristic has no such descriptor; otherwise blocks up to 5000 ms for the
     * write.
     */
    void writeDescriptor(BluetoothGattCharacteristic characteristic, UUID descriptorId, byte[] value) {
        AwsLog.i(TAG, String.format("Writing descriptor %s for characteristic %s", descriptorId, characteristic.getUuid()));

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descriptorId);

        if (descriptor == null) {
            throw new RuntimeException(String.format("Descriptor %s not found for characteristic %s", descriptorId, characteristic.getUuid().toString()));
        }

        descriptor.setValue(value);

        awaitFuture(commandBuilder.writeDescriptor(descriptor), 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * Only characteristics registered here are usable; any other UUID throws on lookup. A repeated
     * UUID replaces the earlier entry.
     */
    public void registerCharacteristics(BluetoothGattService setupService) {
        for (BluetoothGattCharacteristic characteristic : setupService.getCharacteristics()) {
            characteristics.put(characteristic.getUuid(), characteristic);
        }
    }

    /**
     * Listeners that are not subscribed are ignored, so a second call is a no-op.
     */
    @Override
    public void unsubscribe(ValueListener listener) {
        // The presence of callbacksByListener.get(listener) implies the listener
        // was enabled.
        if (callbacksByListener.containsKey(listener)) {

            // Since we have an instance of the listener, we can unwrap
            // it to get the GattCallback.
            GattCallback callback = callbacksByListener.get(listener);
            BluetoothGattCharacteristic chara = getCharacteristic(callback.getUuid());

            // Several callbacks may be registered for one characteristic.
            if (callbacksByCharacteristic.containsKey(chara)) {
                Set<GattCallback> callbacks = callbacksByCharacteristic.get(chara);
                callbacks.remove(callback);

                // We can stop observing a value when the last
                // value listener is removed.
                if (callbacks.isEmpty()) {
                    gatt.setCharacteristicNotification(chara, false);
                }
            }

            // Removing the map entry here is what makes a repeated unsubscribe harmless.
            callbackDispatcher.unregisterCallback(callbacksByListener.remove(listener));
        }
    }

    @Override
    public void unsubscribeByKey(Object key) {
        // The key is removed first, so a second call with the same key does nothing.
        if (key != null && listenersByKey.containsKey(key)) {
            unsubscribe(listenersByKey.remove(key));
        }
    }

    /**
     * Watch a characteristic for changes, and call the listener when we see new values. This is NOT guaranteed to be called once per change! Do not use this for streaming or counters!
     *
     * @param uuid     the characteristic uuid to watch
     * @param listener the listener that will be called
     */
    @Override
    public void subscribe(UUID uuid, final ValueListener listener) {
        // If enabling throws, nothing is registered. Each subscribe rewrites the descriptor even
        // when the characteristic is already observed.
        enableIndication(uuid);

        // The callback keeps the mtu current at this moment.
        GattCallback callback = new GattCallback(mtu, commandBuilder, uuid, listener);
        callbackDispatcher.registerCallback(callback);

        callbacksByListener.put(listener, callback);

        BluetoothGattCharacteristic chara = getCharacteristic(uuid);

        if (callbacksByCharacteristic.containsKey(chara)) {
            Set<GattCallback> callbacks = callbacksByCharacteristic.get(chara);
            callbacks.add(callback);
        } else {
            Set<GattCallback> callbacks = new HashSet<>();
            callbacks.add(callback);
            callbacksByCharacteristic.put(chara, callbacks);
        }
    }

    /**
     * Watch a characteristic for changes, and call the listener when we see new values. This is NOT guaranteed to be called once per change! Do not use this for streaming or counters!
     *
     * @param characteristicId the characteristic uuid to watch
     * @param listener         the listener that will be called
     * @param key              identifier tied to this listener
     */
    @Override
    public void subscribeWithKey(UUID characteristicId, ValueListener listener, Object key) {
        subscribe(characteristicId, listener);

        // A null listener is not stored under the key, so unsubscribeByKey cannot reach it.
        if (listener != null) {
            listenersByKey.put(key, listener);
        }
    }

    @Override
    public void subscribeWithConverter(UUID uuid, Object callback) {
        subscribe(uuid, parser.toValueListener(callback));
    }

    @Override
    public void writeObject(UUID uuid, Object object) {
        writeCharacteristic(uuid, parser.serialize(object));
    }

    @Override
    public void writeCharacteristic(UUID uuid, byte[] value) {
        AwsLog.i(TAG, String.format("Writing characteristic %s", uuid));

        // Throws for an unregistered UUID before any value is set.
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        characteristic.setValue(value);

        awaitFuture(commandBuilder.writeCharacteristic(characteristic), 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * Check to see if this device has the following characteristic.
     *
     * @param uuid desired characteristic's UUID
     * @return true if the device as the characteristic, false otherwise
     */
    @Override
    public boolean hasCharacteristic(UUID uuid) {
        return characteristics.containsKey(uuid);
    }

    @Override
    public void setConnectionPriority(int priority) {
        // Only the three BluetoothGatt priority constants pass; anything else, or a pre-Lollipop
        // device, throws.
        if (priority != BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER && priority != BluetoothGatt.CONNECTION_PRIORITY_BALANCED && priority != BluetoothGatt.CONNECTION_PRIORITY_HIGH) {
            throw new IllegalArgumentException("mtu is too small.");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new IllegalStateException("Updating MTU is not allowed in pre-lollipop devices.");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AwsLog.i(TAG, "Requesting connection priority=" + priority);

            awaitFuture(commandBuilder.requestConnectionPriority(priority), PRIORITY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public byte[] readCharacteristic(UUID uuid) {
        AwsLog.i(TAG, String.format("Reading characteristic %s", uuid));

        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);

        return awaitFuture(commandBuilder.readCharacteristic(characteristic), 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * The descriptor is written first; if the local notification switch then fails, the descriptor
     * write is not undone.
     */
    void enableIndication(UUID uuid) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);

        writeDescriptor(characteristic, GattUuids.clientCharacteristicConfig, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);

        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            throw new RuntimeException(String.format("setCharacteristicNotification failed for characteristic %s", uuid));
        }
    }

    /*pkgPvt*/ BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        // Throws rather than returning null, so callers never get a null characteristic.
        if (!characteristics.containsKey(uuid)) {
            throw new RuntimeException(String.format("Characteristic %s does not exist.", uuid.toString()));
        }

        return characteristics.get(uuid);
    }
}
