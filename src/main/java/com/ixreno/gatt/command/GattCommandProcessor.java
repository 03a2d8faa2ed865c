/*
 * Turns each public request into a command and wraps it in a GattCommandRunner. The runner goes
 * onto a static single-thread executor, and the method returns the command's future straight away.
 * The executor and its queue are static, so commands from every processor instance run one at a
 * time in submission order. Each runner holds the thread until its callback arrives or it times
 * out. Callers block only when they call get on the returned future.
 */
package com.ixreno.gatt.command;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import com.amazonaws.iotbutton.util.AwsLog;
import com.ixreno.connection.GattCallbackDispatcher;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Class for executing different Gatt command types.
 *
 * Will brute-force a blocking calls into a non-blocking call given the single threaded executor.
 *
 * This class is not totally thread safe. Publicly accessible functions are synchronized but it is
 * possible to execute the run() method in the GattCommandRunner from multiple threads.
 * As such, commands are executed on a single thread executor.
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattCommandProcessor {
    private final static String TAG = GattCommandProcessor.class.getSimpleName();
    /**
     * The queue is bounded at 20 waiting runners and is shared by all instances. With the
     * executor's default rejection policy, a submission that finds it full makes execute throw
     * RejectedExecutionException to the caller.
     */
    private final static BlockingQueue<Runnable> commandQueue = new ArrayBlockingQueue<Runnable>(20);
    /**
     * Core and maximum size are both 1, so a single worker thread runs the runners strictly one
     * after another. The one-second keep-alive applies only to threads above the core size.
     */
    private final static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1,
            TimeUnit.SECONDS,
            commandQueue);
    /**
     * The handle every runner created here executes its command against.
     */
    private final BluetoothGatt gatt;
    /**
     * Passed to each runner, which registers itself for callbacks only while it is running.
     */
    private final GattCallbackDispatcher registry;

    public GattCommandProcessor(final BluetoothGatt gatt, final GattCallbackDispatcher registry) {
        AwsLog.d(TAG, "New BluetoothCommandProcessor");
        this.gatt = gatt;
        this.registry = registry;
    }

    /**
     * The future resolves to the MTU that onMtuChanged reports. Below API 21 it fails, because the
     * command refuses to start.
     */
    public synchronized Future<Integer> requestMtu(final int mtu) {
        AwsLog.d(TAG, "Starting New MTU Request");
        final MtuRequestCommand command = new MtuRequestCommand(mtu);
        final GattCommandRunner runner = new GattCommandRunner(gatt, registry, command);
        executor.execute(runner);
        return command.getFuture();
    }

    /**
     * The future resolves to null when the matching write callback reports GATT_SUCCESS.
     */
    public synchronized Future<Void> writeCharacteristic(final BluetoothGattCharacteristic characteristic){
        AwsLog.d(TAG, "Starting Characteristic Write Command");
        final CharacteristicWriteCommand command = new CharacteristicWriteCommand(characteristic);
        final GattCommandRunner runner = new GattCommandRunner(gatt, registry, command);
        executor.execute(runner);
        return command.getFuture();
    }

    public synchronized Future<Void> writeDescriptor(final BluetoothGattDescriptor descriptor){
        AwsLog.d(TAG, "Starting Descriptor Write Command");
        final DescriptorWriteCommand command = new DescriptorWriteCommand(descriptor);
        final GattCommandRunner runner = new GattCommandRunner(gatt, registry, command);
        executor.execute(runner);
        return command.getFuture();
    }


    /**
     * The runner resolves this future without waiting for any callback, so a success means only
     * that the request was issued. On success the value is null, not a priority.
     */
    public synchronized Future<Integer> requestConnectionPriority(final int priority) {
        AwsLog.d(TAG, "Starting New Connection Priority Request");
        final ConnectionPriorityCommand command = new ConnectionPriorityCommand(priority);
        final GattCommandRunner runner = new GattCommandRunner(gatt, registry, command);
        executor.execute(runner);
        return command.getFuture();
    }

    /**
     * The future yields the characteristic's value when the matching read callback reports
     * success. Values over 512 bytes fail it instead.
     */
    public synchronized Future<byte[]> readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        AwsLog.d(TAG, "Starting Characteristic Read Command");
        final CharacteristicReadCommand command = new CharacteristicReadCommand(characteristic);
        final GattCommandRunner runner = new GattCommandRunner(gatt, registry, command);
        executor.execute(runner);
        return command.getFuture();
    }

}
