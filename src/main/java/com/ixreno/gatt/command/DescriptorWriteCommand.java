/*
 * Queues a write of a descriptor's stored value. The future resolves to null once the runner sees
 * a successful onDescriptorWrite for a descriptor with the same UUID.
 */
package com.ixreno.gatt.command;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DescriptorWriteCommand extends GattCommand<Void> {
    final BluetoothGattDescriptor descriptor;

    public DescriptorWriteCommand(final BluetoothGattDescriptor descriptor){
        this.descriptor = descriptor;
    }

    @Override
    public UUID getUuid() {
        // Serves both as the runner's match key for onDescriptorWrite and as the label in its
        // error messages.
        return descriptor.getUuid();
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        return gatt.writeDescriptor(descriptor);
    }
}
