/*
 * Asks the peripheral to scan for Wi-Fi networks with a payload-free SCAN_FOR_WIFI_NETWORKS
 * command on the shared executor; the Future completes with null once the command is written.
 */
package com.ixreno.command;

import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.iot.provisioning.ble.wifi.request.ScanWifiNetworksRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ScanWifiNetworksTask extends RemoteTask implements ScanWifiNetworksRequest {
    public ScanWifiNetworksTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    @Override
    public Future<Void> execute(Void dontCare) {
        // The Void argument is never read, so null is fine.
        return this.submit(() -> {
            commandService.writeCommand(BleRegistry.Operation.SCAN_FOR_WIFI_NETWORKS);
            return null;
        });
    }
}
