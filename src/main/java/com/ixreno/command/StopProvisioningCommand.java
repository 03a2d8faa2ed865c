/*
 * Queues the STOP_PROVISIONING operation and returns a Future whose value is null once the call
 * has finished.
 */
package com.ixreno.command;

import com.a.e.a.setup.BleRegistry;
import com.iot.provisioning.ble.wifi.request.StopProvisioningRequest;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class StopProvisioningCommand extends RemoteTask implements StopProvisioningRequest {
    public StopProvisioningCommand(GattClient gatt, CommandExecutor executor, ExecutorService executorService) {
        super(gatt, executor, executorService);
    }

    @Override
    public Future<Void> execute(Void v) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // writeCommand sends BleRegistry.emptyPayload as input and reads no response; a
                // failure status or timeout throws out of this call.
                commandService.writeCommand(BleRegistry.Operation.STOP_PROVISIONING);
                return null;
            }
        });
    }
}
