/*
 * Clears every saved network on the peripheral with a single payload-free
 * DELETE_ALL_CONFIGURED_NETWORKS command, run on the shared executor.
 */
package com.ixreno.command;

import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.iot.provisioning.ble.wifi.request.DeleteAllConfiguredNetworksRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DeleteConfiguredNetworksTask extends RemoteTask implements DeleteAllConfiguredNetworksRequest {
    public DeleteConfiguredNetworksTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    @Override
    public Future<Void> execute(Void dontCare) {
        // The argument is never read, so callers may pass null.
        return this.submit(() -> {
            commandService.writeCommand(BleRegistry.Operation.DELETE_ALL_CONFIGURED_NETWORKS);
            // Completing with null means the command was written without error; any failure
            // surfaces through the Future instead.
            return null;
        });
    }
}
