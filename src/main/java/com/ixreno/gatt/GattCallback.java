/*
 * An Android GATT callback that passes changes of one characteristic to a ValueListener. A value
 * shorter than the stored mtu goes straight through. A value that fills the whole payload may be
 * cut short, so it is read again through the command processor on a new thread, and the full bytes
 * are passed on.
 */
package com.ixreno.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import com.amazonaws.iotbutton.util.AwsLog;
import com.ixreno.gatt.command.GattCommandProcessor;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattCallback extends BluetoothGattCallback {
    private static final String TAG = GattCallback.class.getSimpleName();

    /**
     * This is the payload size copied at creation; BluetoothGattClient passes its MTU less 3,
     * which is 20 by default.
     */
    private final int mtu;
    private final GattCommandProcessor commandBuilder;
    private final UUID uuid;

    final ValueListener listener;

    GattCallback(int mtu, GattCommandProcessor commandBuilder, UUID uuid, ValueListener listener) {
        this.mtu = mtu;
        this.commandBuilder = commandBuilder;
        this.uuid = uuid;
        this.listener = listener;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        AwsLog.d(TAG, String.format("onCharacteristicChanged  (UUID=%s)", characteristic.getUuid()));

        // Changes of other characteristics are ignored, so callbacks for different UUIDs can be
        // registered side by side.
        if (uuid.equals(characteristic.getUuid())) {
            // With an mtu of 20, a 19-byte value goes straight to the listener, while a 20-byte
            // value is read again in full.
            if (characteristic.getValue().length < mtu) {
                listener.onValueChanged(characteristic.getUuid(), characteristic.getValue());
            } else {
                // A value that may be truncated is read again in full on a separate thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // get waits with no timeout, here on its own thread rather than the
                            // callback thread; a failure is only logged, so the listener receives
                            // nothing.
                            byte[] value = commandBuilder.readCharacteristic(characteristic).get();
                            listener.onValueChanged(characteristic.getUuid(), value);
                        } catch (Exception e) {
                            AwsLog.i(TAG, "Exception caught while reading updated characteristic=" + uuid + ", mtu=" + mtu + ": " + e.getMessage(), e);
                        }
                    }
                }.start();
            }
        }
    }
}
