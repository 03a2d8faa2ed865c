/*
 * Queues removal of a value subscription stored under a listener key. execute submits a task that
 * asks the inherited device to drop the subscription kept under that listener, and returns a
 * Future that completes with null.
 */
package com.ixreno.command;

import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class ListenerCommand<TListener> extends RemoteTask {
    ListenerCommand(GattClient gatt, CommandExecutor executor, ExecutorService queue) {
        super(gatt, executor, queue);
    }

    public Future<Void> execute(final TListener l) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                device.unsubscribeByKey(l);
                return null;
            }
        });
    }
}
