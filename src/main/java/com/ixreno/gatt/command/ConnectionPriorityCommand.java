package com.ixreno.gatt.command;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Build;

import java.util.UUID;

/**
 * Command for setting the current connection priority
 *
 * Requires the device's API level be 21 or greater. If not, the command cannot be initiated.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ConnectionPriorityCommand extends GattCommand<Integer> {
    /**
     * A new random UUID per command, so no characteristic or descriptor callback can match this
     * command in the runner.
     */
    private final UUID uuid = UUID.randomUUID();
    private final int priority;

    public ConnectionPriorityCommand(final int priority){
        this.priority = priority;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        // requestConnectionPriority needs API 21; returning false makes the runner report a
        // failure to initiate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        return gatt.requestConnectionPriority(priority);
    }

}
