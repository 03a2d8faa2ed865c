package com.ixreno.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import com.amazonaws.iotbutton.util.AwsLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatch Class is a bridge from Android platform layer to the registered
 * gatt callbacks.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattCallbackDispatcher extends BluetoothGattCallback {
    private static final String TAG = GattCallbackDispatcher.class.getSimpleName();
    /**
     * Copy-on-write, so a callback may register, unregister or clear while an event is being
     * dispatched. The loop keeps iterating the snapshot taken when it began.
     */
    final CopyOnWriteArrayList<BluetoothGattCallback> callbacks =
            new CopyOnWriteArrayList<>();


    /**
     * clean all the registered callbacks.
     */
    public synchronized void clearCallbacks() {
        // Used when connecting and when closing; after this, events are dropped until something
        // registers again.
        callbacks.clear();
    }

    /**
     * register a callback. Gatt callback interface.
     *
     * @param callback
     *            gatt callback
     */
    public synchronized void registerCallback(BluetoothGattCallback callback) {
        AwsLog.i(TAG,
                String.format("registerBluetoothGattCallback %s", callback.getClass().getSimpleName()));
        // Duplicates are rejected by equals, so registering twice still delivers each event once.
        if(!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregisterCallback(BluetoothGattCallback callback) {
        AwsLog.i(TAG,
                String.format("removeBluetoothGattCallback %s", callback.getClass().getSimpleName()));
        // A callback that is not registered is ignored.
        callbacks.remove(callback);
    }

    /**
     * Bluetooth Gatt callback, onCharacteristicChanged driven by notification
     * or indication packets from a remote end.
     */
    @Override
    public synchronized void onCharacteristicChanged(final BluetoothGatt gatt,
                             final BluetoothGattCharacteristic characteristic) {
        AwsLog.i(TAG, String.format("onCharacteristicChanged. UUID:%s",
                characteristic.getUuid()));
        // Fans out in registration order. Every dispatch method is synchronized, so events are
        // delivered one at a time. The lock is reentrant, so a callback may call back into this
        // dispatcher on the same thread.
        for(BluetoothGattCallback callback : callbacks) {
            callback.onCharacteristicChanged(gatt, characteristic);
        }
    }

    /**
     * Bluetooth Gatt callback. onCharacteristicRead driven by read requests
     * from the application to a remote end.
     *
     * @param status
     *            gatt status
     */
    @Override
    public synchronized void onCharacteristicRead(final BluetoothGatt gatt,
                                                  final BluetoothGattCharacteristic characteristic, final int status) {
        AwsLog.i(TAG, String.format("onCharacteristicRead. UUID:%s, status=%d",
                characteristic.getUuid(), status));
        for(BluetoothGattCallback callback : callbacks) {
            callback.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    /**
     * Bluetooth Gatt callback. Gatt callback on remote write on BLE
     * characteristic.
     *
     * @param status
     *            gatt status
     */
    @Override
    public synchronized void onCharacteristicWrite(final BluetoothGatt gatt,
                               final BluetoothGattCharacteristic characteristic, final int status) {
        AwsLog.i(TAG, String.format("onCharacteristicWrite. UUID:%s, status=%d",
                characteristic.getUuid(), status));

        for(BluetoothGattCallback callback : callbacks) {
            callback.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    /**
     * Bluetooth Gatt Callback. onConnectionStateChange callback on remote
     * connection.
     */
    @Override
    public synchronized void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                                     final int newState) {
        AwsLog.i(TAG,
                String.format("onConnectionStateChange. status=%d, newState=%d", status, newState));
        // The manager registered by GattConnection.connect may clear this list during the loop;
        // the remaining callbacks in the snapshot still receive the event.
        for(BluetoothGattCallback callback : callbacks) {
            callback.onConnectionStateChange(gatt, status, newState);
        }
    }

    /**
     * Bluetooth Gatt Callback. onDescriptorWrite callback to set descriptor on
     * a characteristic.
     *
     * @param status
     *            gatt status
     */
    @Override
    public synchronized void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
                                               final int status) {
        AwsLog.i(TAG, String.format("onDescriptorWrite. UUID:%s, status=%d",
                descriptor.getUuid(), status));
        for(BluetoothGattCallback callback : callbacks) {
            callback.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    @Override
    public synchronized void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        AwsLog.d(TAG, "onMtuChanged. MTU:" + mtu + ", status:" + status);

        // onMtuChanged exists on the callback only from API 21, so older platforms never forward
        // it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for(BluetoothGattCallback callback : callbacks) {
                callback.onMtuChanged(gatt, mtu, status);
            }
        }
    }

    /**
     * Bluetooth Gatt Callback. onServicesDiscovered callback on discovering a
     * Bluetooth Services.
     */
    @Override
    public synchronized void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        AwsLog.i(TAG, String.format("onServicesDiscovered. status=%d", status));
        for(BluetoothGattCallback callback : callbacks) {
            callback.onServicesDiscovered(gatt, status);
        }
    }

}
