/*
 * Sends an AWS prefix string to the peripheral. execute queues writePrefix, which runs the
 * SET_AWS_PREFIX operation and waits for its status; the Future's value is null.
 */
package com.ixreno.command;

import com.iot.provisioning.ble.button.request.SetAwsPrefixRequest;
import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class SetAwsPrefixCommand extends RemoteTask implements SetAwsPrefixRequest {
    public SetAwsPrefixCommand(GattClient gatt, CommandExecutor executor, ExecutorService queue) {
        super(gatt, executor, queue);
    }

    @Override
    public Future<Void> execute(final String prefix) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return writePrefix(prefix);
            }
        });
    }

    /*pkgPvt*/ Void writePrefix(String prefix) {
        // A String input is written as raw UTF-8 bytes rather than JSON, and no response data is
        // read; a non-zero status or a timeout throws.
        commandService.writeValue(prefix, BleRegistry.Operation.SET_AWS_PREFIX);
        return null;
    }
}
