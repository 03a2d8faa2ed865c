/*
 * Saves a Wi-Fi network on the peripheral by writing the caller's WifiConfiguration under the
 * SAVE_NETWORK operation on the shared executor.
 */
package com.ixreno.command;

import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.iot.provisioning.ble.wifi.request.SaveNetworkRequest;
import com.iot.setup.network.WifiConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class SaveNetworkTask extends RemoteTask implements SaveNetworkRequest {
    public SaveNetworkTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    @Override
    public Future<Void> execute(WifiConfiguration config) {
        return this.submit(() -> {
            commandService.writeValue(config, BleRegistry.Operation.SAVE_NETWORK);
            // Completion with null is the only success signal; the configuration is not echoed
            // back.
            return null;
        });
    }
}
