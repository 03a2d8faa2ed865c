/*
 * Answers every getService request through one RemoteOperationFactory, passing the same transport,
 * command executor and executor each time, so the operations it hands out share them.
 */
package com.ixreno.connection;

import com.a.provisioning.ServiceProvider;
import com.a.provisioning.Task;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;

/**
 * Hands out Task operations for one endpoint; all of them share its transport, command executor
 * and executor.
 */
public class BluetoothServiceProvider implements ServiceProvider {
    private final ExecutorService executor;
    private final GattClient gattTransport;
    private final CommandExecutor commandExecutor;
    private final RemoteOperationFactory operationFactory;

    BluetoothServiceProvider(GattClient gattTransport, CommandExecutor commandExecutor, ExecutorService executor) {
        this.gattTransport = gattTransport;
        this.executor = executor;
        this.commandExecutor = commandExecutor;
        operationFactory = new RemoteOperationFactory();
    }

    @Override
    public <T extends Task> T getService(Class<T> type) {
        // The cast is unchecked. A factory result that is not a T fails only where the caller uses
        // it as T.
        return (T) operationFactory.createOperation(type, gattTransport, commandExecutor, executor);
    }
}
