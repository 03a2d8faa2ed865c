/*
 * Sends an AWS region string to the peripheral. execute queues writeRegion, which runs the
 * SET_AWS_REGION operation and waits for its status; the Future's value is null.
 */
package com.ixreno.command;

import com.iot.provisioning.ble.button.request.SetAwsRegionRequest;
import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class SetAwsRegionCommand extends RemoteTask implements SetAwsRegionRequest {
    public SetAwsRegionCommand(GattClient gatt, CommandExecutor executor, ExecutorService queue) {
        super(gatt, executor, queue);
    }

    @Override
    public Future<Void> execute(final String region) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return writeRegion(region);
            }
        });
    }

    /*pkgPvt*/ Void writeRegion(String region) {
        // A String input is written as raw UTF-8 bytes rather than JSON, and no response data is
        // read; a non-zero status or a timeout throws.
        commandService.writeValue(region, BleRegistry.Operation.SET_AWS_REGION);
        return null;
    }
}
