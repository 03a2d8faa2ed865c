/*
 * Wraps one Android BLE device's GATT connection as RxJava streams. Each GATT operation (read,
 * write, service discovery, MTU request) adds a one-off listener to a shared callback chain,
 * starts the request on mGatt, and finishes when the chain forwards the matching system callback;
 * disposing removes the listener. Connection state changes go to a BehaviorSubject instead of the
 * chain. connect() must run before any operation, and discoverService() must succeed before read
 * or write, since those look up the service on mGatt. The higher-level calls are write-then-read
 * exchanges on one characteristic, whose byte layouts the static helpers parse.
 */
package com.amazonaws.oneclick.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Single;

import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.location.RxLocationManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Seeed Bluetooth Low Energy device.
 */
public class RxSeeedBleDevice {
    private static final String TAG = "RxSeeedBleClient";
    private static final UUID SERVICE =
            UUID.fromString("");
    private static final UUID CHARACTERISTIC =
            UUID.fromString("");
    private final Context mContext;
    private final BluetoothDevice mBluetoothDevice;
    private BluetoothGatt mGatt;
    /**
     * The single callback handed to connectGatt; it fans each system callback out to the listeners
     * of operations still in flight.
     */
    private final BluetoothGattCallbackChain chain;
    /**
     * Starts as STATE_DISCONNECTED, so getConnectionState() always has a value; updated by
     * onConnectionStateChange and by disconnect().
     */
    private final BehaviorSubject<Integer> connectionState;

    public RxSeeedBleDevice(Context context, BluetoothDevice device) {
        this.mContext = context;
        this.mBluetoothDevice = device;
        this.chain = new BluetoothGattCallbackChain();
        this.connectionState = BehaviorSubject.createDefault(BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Reads a zero-terminated string: counts bytes from offset until a 0 byte, maxCount bytes or
     * the array end, whichever comes first; e.g. 'a','b',0 with maxCount 32 gives "ab", and a
     * leading 0 gives "".
     */
    private static String cByteArrayToString(byte[] array, int offset, int maxCount) {
        int count;
        for (count = 0; offset + count < array.length && count < maxCount; ++count) {
            if (array[offset + count] == 0) break;
        }
        return new String(array, offset, count, StandardCharsets.UTF_8);
    }

    private String dump(BluetoothGattCharacteristic characteristic) {
        return String.format("[UUID: %s, value: %s]",
                characteristic.getUuid(), Arrays.toString(characteristic.getValue()));
    }

    /**
     * The last digits of the SSID provisioning name are the last six hex
     * characters of a SHA-256 hash of the serial number string.
     *
     * @param serialNumber product serial number
     * @return BLE SSID to provisioning product
     */
    public static String getBleSsid(String serialNumber) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(serialNumber.getBytes(StandardCharsets.UTF_8));
            // Extract last 3 bytes of the hash and convert them to a HEX_string.
            // Note hash[] may have negative value (i.e. 1000 0000 ~ 1111 1111 in binary)
            // as byte is a signed type.
            // We cast them into int by a bitwise AND "& 0xFF" to get a corresponding
            // positive value as
            //  0x00000000 0000 0000 ~ 0x00000000 0111 1111
            // and 0x00000000 1000 0000 ~ 0x00000000 1111 1111.
            int last3Bytes = ((hash[29] & 0xFF) << 16) | ((hash[30] & 0xFF) << 8) | (hash[31] & 0xFF);
            // %06X pads to six upper-case hex digits, e.g. last3Bytes 0x0A1B2C gives "IoTButton -
            // 0A1B2C".
            return String.format("IoTButton - %06X", last3Bytes);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked so callers need not handle a missing digest provider.
            throw new RuntimeException("SHA-256 is unavailable.");
        }
    }

    /**
     * Ends the repeated scan reads on a missing packet, one shorter than 50 bytes, or one whose
     * byte 49 is 0; parseWiFiData applies the same test, so the final packet adds no SSIDs.
     */
    private boolean isEnd(byte[] data) {
        return data == null || data.length < 50 || data[49] == 0;
    }

    /**
     * Any other length, including null, counts as not configured.
     */
    static boolean parseConfigurationStatus(byte[] data) {
        // 0x04 means wio is already connected to a WiFi access point.
        return data != null && data.length == 47 && data[5] == 0x04;
    }

    static List<String> parseWiFiData(byte[] data) {
        List<String> results;
        if (data == null || data.length < 50 || data[49] == 0) {
            results = Collections.emptyList();
        } else {
            results = new ArrayList<>();
            // Entries of 41 bytes start at byte 9; each holds an SSID of up to
            // 32 bytes at offset 7.
            int currentPosition = 9;
            int expectedLength = 41;
            // Only whole entries are read: a 132-byte packet gives entries at 9, 50 and 91 (SSIDs
            // from 16, 57 and 98), and a 50-byte packet gives one; leftover bytes short of 41 are
            // ignored.
            while (currentPosition + expectedLength <= data.length) {
                // parse out SSID from data
                final String ssid = cByteArrayToString(data, currentPosition + 7, 32);
                AwsLog.d(TAG, "ssid: " + ssid);
                // Empty slots, whose SSID starts with a 0 byte, are skipped.
                if (!ssid.isEmpty()) {
                    results.add(ssid);
                }
                currentPosition += expectedLength;
            }
        }
        return results;
    }

    /**
     * The first call opens GATT with autoConnect false and the chain as callback; later calls
     * reconnect the existing handle. Returning the subject gives subscribers the current state at
     * once and each later change.
     */
    public BehaviorSubject<Integer> connect() {
        AwsLog.d(TAG, "connect()");
        if (mGatt == null) {
            AwsLog.d(TAG, "fresh connect");
            mGatt = mBluetoothDevice.connectGatt(mContext, false, chain);
        } else {
            mGatt.connect();
        }
        return connectionState;
    }

    /**
     * Closing and dropping mGatt makes the next connect() open a fresh handle; the disconnected
     * state is pushed here directly instead of waiting for a callback.
     */
    public void disconnect() {
        AwsLog.d(TAG, "disconnect()");
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
        connectionState.onNext(BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Any onServicesDiscovered while subscribed settles this Completable. mGatt must already be
     * set by connect().
     */
    public Completable discoverService() {
        return Completable.create(emitter -> {
            BluetoothGattCallback callback = new BluetoothGattCallback() {
                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS)
                        emitter.onComplete();
                    else
                        emitter.onError(new Exception("Failed to discover services"));
                }
            };
            // The listener is added before the request, so a fast callback is not missed; the
            // cancellable also runs on completion or error, keeping finished listeners out of the
            // chain.
            chain.add(callback);
            emitter.setCancellable(() -> chain.remove(callback));
            // A false return means the request never started, so no callback will come.
            if (!mGatt.discoverServices()) {
                emitter.onError(new Exception("Failed to discover services"));
            }
        });
    }

    /**
     * Each attempt writes a request and then reads the reply. retry(3) resubscribes the whole
     * write-then-read chain, giving up to four attempts.
     */
    public Single<Boolean> getConfigurationStatus() {
        return write(SERVICE, CHARACTERISTIC, new byte[]{})
                .andThen(read(SERVICE, CHARACTERISTIC))
                .map(data -> parseConfigurationStatus(data))
                .retry(3L);
    }

    public int getConnectionState() {
        return connectionState.getValue();
    }

    public String getDeviceName() {
        return mBluetoothDevice.getName();
    }

    /**
     * Runs two scan rounds in sequence. Each round writes a request, then re-reads the
     * characteristic (repeat() issues a new read each time) up to and including the isEnd packet.
     * timeout limits the wait before each item, not the whole scan. Any error, timeout included,
     * becomes one empty packet that parses to nothing, so SSIDs already read are kept. distinct
     * drops SSIDs repeated across packets or rounds.
     */
    public Single<List<String>> getVisibleNetwork() {
        return write(SERVICE, CHARACTERISTIC, new byte[]{})
                .andThen(read(SERVICE, CHARACTERISTIC).repeat())
                .takeUntil((Predicate<byte[]>) data -> isEnd(data)).concatWith(
                        write(SERVICE, CHARACTERISTIC, new byte[]{})
                                .andThen(read(SERVICE, CHARACTERISTIC).repeat())
                                .takeUntil((Predicate<byte[]>) data -> isEnd(data)))  // scan AP for 5 sec.
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorReturnItem(new byte[0])
                .flatMap(data -> Flowable.fromIterable(parseWiFiData(data)))
                .distinct()
                .toList();
    }

    /**
     * Listeners match by characteristic UUID only, so a read response for that characteristic
     * settles every pending read of it.
     */
    public Single<byte[]> read(UUID service, final UUID characteristic) {
        return Single.create(emitter -> {
            BluetoothGattCallback callback = new BluetoothGattCallback() {
                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                    if (c.getUuid().equals(characteristic)) {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            emitter.onSuccess(c.getValue());
                        } else {
                            emitter.onError(new Exception("Failed to read characteristic: " + characteristic));
                        }
                    }
                }
            };
            chain.add(callback);
            emitter.setCancellable(() -> {
                chain.remove(callback);
            });
            // getService only finds services after discovery; an exception thrown inside create
            // reaches the subscriber as an error.
            BluetoothGattCharacteristic c = mGatt.getService(service).getCharacteristic(characteristic);
            // A false return means the read was not started, so the Single fails at once instead
            // of waiting.
            if (!mGatt.readCharacteristic(c)) {
                emitter.onError(new Exception("Failed to read characteristic: " + characteristic));
            }
        });
    }

    /**
     * Builds a 108-byte zero-filled frame: byte 5 set, SSID UTF-8 bytes from offset 6 and password
     * bytes from 44, leaving 38 bytes for the SSID. Unused bytes stay 0, so shorter strings end
     * zero-terminated. A password over 64 bytes makes arraycopy throw before anything is written.
     */
    public Completable saveNetwork(String ssid, String password) {
        byte[] data = new byte[108];
        byte[] protocolFlags = new byte[]{};
        System.arraycopy(protocolFlags, 0, data, 0, protocolFlags.length);
        data[5] = 0x01;
        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(ssidBytes, 0, data, 6, ssidBytes.length);
        byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(passwordBytes, 0, data, 6 + 38, passwordBytes.length);
        return write(SERVICE, CHARACTERISTIC, data);
    }

    public Completable saveRegulatoryRegion(String regulatoryRegion) {
        byte[] data = new byte[]{};
        if ("".equals(regulatoryRegion)) {
            data[5] = 0x1d;
        } else if ("".equals(regulatoryRegion)) {
            data[5] = 0x0a;
        } else if ("".equals(regulatoryRegion)) {
            data[5] = 0x0b;
        } else {
            data[5] = 0x09;
        }
        return write(SERVICE, CHARACTERISTIC, data);
    }

    /**
     * Completes when the device acknowledges the write.
     */
    public Completable shutdown() {
        return write(SERVICE, CHARACTERISTIC, new byte[]{});
    }

    /**
     * Completes on a successful onMtuChanged; the negotiated MTU value is not passed on.
     */
    public Completable updateMtu(int mtu) {
        return Completable.create(emitter -> {
            BluetoothGattCallback callback = new BluetoothGattCallback() {
                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Exception("Failed to update MTU"));
                    }
                }
            };
            chain.add(callback);
            emitter.setCancellable(() -> chain.remove(callback));
            // A false return means the request was not sent, so fail instead of waiting.
            if (!mGatt.requestMtu(mtu)) {
                emitter.onError(new Exception("Failed to update MTU"));
            }
        });
    }

    /**
     * Like read(), completion is matched by characteristic UUID. The data array is captured by the
     * lambda, so each subscription, including retries, resends the same bytes.
     */
    public Completable write(final UUID service, final UUID characteristic, byte[] data) {
        return Completable.create(emitter -> {
            BluetoothGattCallback callback = new BluetoothGattCallback() {
                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                    if (c.getUuid().equals(characteristic)) {
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Exception("Failed to write characteristic: " + characteristic));
                        }
                    }
                }
            };
            chain.add(callback);
            emitter.setCancellable(() -> chain.remove(callback));
            BluetoothGattCharacteristic c = mGatt.getService(service).getCharacteristic(characteristic);
            // writeCharacteristic sends the characteristic's stored value, so it is set first.
            c.setValue(data);
            if (!mGatt.writeCharacteristic(c)) {
                emitter.onError(new Exception("Failed to write characteristic: " + characteristic));
            }
        });
    }

    /**
     * CopyOnWriteArrayList iterates a snapshot, so listeners can remove themselves through their
     * cancellable while a callback is being forwarded.
     */
    private class BluetoothGattCallbackChain extends BluetoothGattCallback {
        private final List<BluetoothGattCallback> chain;

        BluetoothGattCallbackChain() {
            this.chain = new CopyOnWriteArrayList<>();
        }

        public void add(BluetoothGattCallback callback) {
            chain.add(callback);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            AwsLog.d(TAG, String.format(Locale.US, "onCharacteristicRead(%s, %d", dump(c), status));
            for (BluetoothGattCallback callback : chain) {
                callback.onCharacteristicRead(gatt, c, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            AwsLog.d(TAG, String.format(Locale.US, "onCharacteristicWrite(%s, %d", dump(c), status));
            for (BluetoothGattCallback callback : chain) {
                callback.onCharacteristicWrite(gatt, c, status);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            AwsLog.d(TAG, String.format(Locale.US, "onConnectionStateChange(%d, %d)", status, newState));
            // A state is published on success, but a disconnect always gets through whatever the
            // status. Connection changes go only to the subject, never to chain listeners.
            if (status == BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState.onNext(newState);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            AwsLog.d(TAG, String.format(Locale.US, "", mtu, status));
            for (BluetoothGattCallback callback : chain) {
                callback.onMtuChanged(gatt, mtu, status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            AwsLog.d(TAG, String.format(Locale.US, "onServicesDiscovered(%d)", status));
            for (BluetoothGattCallback callback : chain) {
                callback.onServicesDiscovered(gatt, status);
            }
        }

        public void remove(BluetoothGattCallback callback) {
            chain.remove(callback);
        }
    }
}
