/*
 * Adds no behaviour of its own: it binds ListenerCommand to ScanResultsListener and exposes it as
 * a DeregisterScanResultsListenerRequest, passing its three collaborators straight to the base
 * constructor.
 */
package com.ixreno.command;

import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.iot.setup.ble.wifi.ScanResultsListener;
import com.iot.provisioning.ble.wifi.request.DeregisterScanResultsListenerRequest;

import java.util.concurrent.ExecutorService;

public class RemoveScanResultsListenerCommand extends ListenerCommand<ScanResultsListener> implements DeregisterScanResultsListenerRequest {
    public RemoveScanResultsListenerCommand(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }
}
