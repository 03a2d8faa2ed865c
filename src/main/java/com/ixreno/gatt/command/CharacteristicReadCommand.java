/*
 * Wraps one characteristic as a queued GATT read whose future yields the read bytes. execute only
 * starts the read, and the runner completes the future when a read callback arrives for a
 * characteristic with the same UUID.
 */
package com.ixreno.gatt.command;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CharacteristicReadCommand extends GattCommand<byte[]> {
    final BluetoothGattCharacteristic characteristic;

    public CharacteristicReadCommand(final BluetoothGattCharacteristic characteristic){
        this.characteristic = characteristic;
    }

    @Override
    public UUID getUuid() {
        return characteristic.getUuid();
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // A false return means the stack refused to start the read, and the runner then fails the
        // future.
        return gatt.readCharacteristic(characteristic);
    }
}
