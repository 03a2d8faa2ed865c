/*
 * Removes one saved network from the peripheral by writing its NetworkIdentifier under
 * DELETE_CONFIGURED_NETWORK; the write happens on the shared executor, and execute only returns
 * the Future tracking it.
 */
package com.ixreno.command;

import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.iot.provisioning.ble.wifi.request.DeleteConfiguredNetworkRequest;
import com.iot.setup.network.NetworkIdentifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DeleteNetworkTask extends RemoteTask implements DeleteConfiguredNetworkRequest {
    public DeleteNetworkTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    @Override
    public Future<Void> execute(NetworkIdentifier networkId) {
        return this.submit(() -> {
            commandService.writeValue(
                    networkId,
                    BleRegistry.Operation.DELETE_CONFIGURED_NETWORK);
            // A null result just marks completion; errors come back wrapped by
            // RemoteOperationCallable.
            return null;
        });
    }
}
