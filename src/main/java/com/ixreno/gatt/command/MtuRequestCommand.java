/*
 * Requests a new MTU for the connection. The random UUID only labels error messages, because the
 * runner matches onMtuChanged by command type. Below API 21, execute returns false and the runner
 * fails the future.
 */
package com.ixreno.gatt.command;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Build;

import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MtuRequestCommand extends GattCommand<Integer> {
    /**
     * A fresh UUID per instance, so it never equals a characteristic or descriptor UUID.
     */
    private final UUID uuid = UUID.randomUUID();
    private final int mtu;

    public MtuRequestCommand(final int mtu){
        this.mtu = mtu;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public boolean execute(BluetoothGatt gatt) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        return gatt.requestMtu(mtu);
    }

}
