/*
 * Runs one GattCommand on the executor thread and receives the resulting Bluetooth callbacks
 * itself. run registers this object with the dispatcher, starts the command, and blocks on a
 * one-shot latch for up to 5 seconds. The latch is released by the callback that matches the
 * command. Read, write and descriptor callbacks match by UUID, and MTU callbacks match by command
 * type. Each completion path routes the status and value into the command's future. The callback
 * is unregistered in every case when run exits.
 */
package com.ixreno.gatt.command;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import com.ixreno.connection.GattCallbackDispatcher;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Command runner as a Runnable. Registers and unregisters callbacks from the provided registry.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattCommandRunner extends BluetoothGattCallback implements Runnable {
    private static final String TAG = GattCommandRunner.class.getSimpleName();
    /**
     * Single count, released only by a callback that matched this command. run waits on it.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    private final BluetoothGatt gatt;
    private GattCallbackDispatcher registry;
    private final GattCommand command;

    public GattCommandRunner(final BluetoothGatt gatt, final GattCallbackDispatcher registry, final GattCommand command) {
        this.gatt = gatt;
        this.registry = registry;
        this.command = command;
    }

    /**
     * A status-only completion, handled as a byte result with a null value, so success resolves
     * the future to null.
     */
    private void completeWithStatus(final int status){
        completeWithBytes(status, null);
    }

    /**
     * Any status other than GATT_SUCCESS fails the future, and the reported value is then ignored.
     */
    protected void completeWithIntResult(final int status, final int result){
        if (status == BluetoothGatt.GATT_SUCCESS){
            command.onSuccess(result);
        }
        else{
            command.onError(new RuntimeException(("Failed to execute gatt command.")));
        }
    }

    protected void completeWithBytes(final int status, final byte[] value){
        // Success needs GATT_SUCCESS together with a value that is null or at most 512 bytes. For
        // example, a 600-byte value fails with the length message even when the status is success.
        // A null value with a failure status gets the generic message.
        if (status==BluetoothGatt.GATT_SUCCESS && (value==null || value.length <=512)){
            command.onSuccess(value);
        }
        else if (value!=null && value.length >512) {
            command.onError(new RuntimeException(String.format(
                    "Received data length was greater than 512 bytes. UUID=%s, status=%d",
                    command.getUuid(),
                    status)));
        }
        else {
            command.onError(new RuntimeException(String.format(
                    "Failed to execute GATT command. UUID=%s, status=%d",
                    command.getUuid(),
                    status)));
        }
    }

    @Override
    public synchronized void onCharacteristicRead(final BluetoothGatt gatt,
                                     final BluetoothGattCharacteristic characteristic,
                                     final int status){
        // Callbacks for other characteristics pass through untouched and leave the latch held.
        if (command.getUuid().equals(characteristic.getUuid())) {
            completeWithBytes(status, characteristic.getValue());
            latch.countDown();
        }
    }

    @Override
    public synchronized void onCharacteristicWrite(final BluetoothGatt gatt,
                                      final BluetoothGattCharacteristic characteristic,
                                      final int status){
        // Only a write to the same UUID completes this command. The written value is not passed
        // on.
        if (command.getUuid().equals(characteristic.getUuid())) {
            completeWithStatus(status);
            latch.countDown();
        }

    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt,
                                  final BluetoothGattDescriptor descriptor,
                                  final int status) {
        // Matched by descriptor UUID alone, so the owning characteristic is not checked.
        if (command.getUuid().equals(descriptor.getUuid())){
            completeWithStatus(status);
            latch.countDown();
        }
    }

    @Override
    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        // MTU callbacks carry no UUID, so any MTU change that arrives while an MTU command is
        // running completes it.
        if (command instanceof MtuRequestCommand){
            completeWithIntResult(status, mtu);
            latch.countDown();
        }
    }

    /**
     * Register gatt callbacks, perform the desired action, and unregister callbacks.
     *
     * If the desired action times out or errors, futures will be completed with exceptions.
     */
    @Override
    public void run() {
        try {
            // Registered before execute so that a callback arriving quickly after the request
            // starts is not missed.
            registry.registerCallback(this);
            // A refused start fails the future at once with the command's UUID in the message.
            if (!command.execute(gatt)){
                command.onError(new RuntimeException(
                        String.format("Failed to initiate BluetoothGattCommand command. UUID=%s", command.getUuid())));
            }
            /* Connection priority requests are completed right away without waiting for a callback */
            if (command instanceof ConnectionPriorityCommand)
            {
                // Below API 21 this success completion follows the error already reported from
                // execute.
                completeWithStatus(BluetoothGatt.GATT_SUCCESS);
                return;
            }
            // Five seconds is the longest wait. If no matching callback comes in time, the future
            // fails with a timeout.
            if (!latch.await(5000, TimeUnit.MILLISECONDS)){
                command.onError(new RuntimeException(
                    String.format(
                            "Timed out executing GATT command. UUID=%s", command.getUuid()
                    )
                ));
            }
        } catch (InterruptedException ie) {
            command.onError(ie);
        } finally {
            // Runs on every exit path, including the early return and an interrupt, so a finished
            // runner never receives later callbacks.
            registry.unregisterCallback(this);
        }
    }

}
