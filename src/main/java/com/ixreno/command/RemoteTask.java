/*
 * Base class for the one-shot tasks. It holds the GATT client, the command executor and the thread
 * pool. Its submit method runs each task body on that pool inside a RemoteOperationCallable, so
 * every failure is logged and rethrown as RemoteOperationException.
 */
package com.ixreno.command;

import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public abstract class RemoteTask {
    final GattClient device;
    final CommandExecutor commandService;
    final ExecutorService executor;

    public RemoteTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        this.executor = executor;
        this.device = device;
        this.commandService = commandService;
    }

    protected <T> Future<T> submit(Callable<T> callable) {
        return this.executor.submit(new RemoteOperationCallable(callable));
    }
}
