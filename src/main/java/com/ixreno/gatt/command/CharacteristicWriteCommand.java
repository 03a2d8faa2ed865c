/*
 * Queues a write of a characteristic as a GATT command with a Void result. writeCharacteristic
 * sends the value already stored on the characteristic, so that value has to be set before this
 * command runs.
 */
package com.ixreno.gatt.command;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CharacteristicWriteCommand extends GattCommand<Void> {
    final BluetoothGattCharacteristic characteristic;

    public CharacteristicWriteCommand(final BluetoothGattCharacteristic characteristic){
        this.characteristic = characteristic;
    }

    @Override
    public UUID getUuid() {
        // The runner's write callback compares against this UUID to decide whether the callback
        // belongs to this command.
        return characteristic.getUuid();
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        return gatt.writeCharacteristic(characteristic);
    }

}
