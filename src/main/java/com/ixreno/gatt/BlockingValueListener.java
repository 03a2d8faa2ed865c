package com.ixreno.gatt;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link ValueListener} which blocks on calls to {@link #awaitValue(long)}
 * until a new value is received from the {@link android.bluetooth.BluetoothGattCharacteristic}
 * it has been added to.
 */
public class BlockingValueListener implements ValueListener {
    /**
     * Single-use: after the first value, awaitValue returns at once with the latest stored value,
     * so each command needs a new listener, as CommandExecutor.execute creates.
     */
    private final FutureResult<byte[]> future = FutureResult.create();

    @Override
    public void onValueChanged(UUID uuid, byte[] value) {
        future.complete(value);
    }

    public byte[] awaitValue(long timeoutMillis)
            throws TimeoutException, InterruptedException, ExecutionException {
        return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
