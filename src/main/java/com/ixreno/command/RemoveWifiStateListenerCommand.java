/*
 * Adds no behaviour of its own: it binds ListenerCommand to WifiStateListener and exposes it as a
 * DeregisterWifiStateListenerRequest, passing its three collaborators straight to the base
 * constructor.
 */
package com.ixreno.command;

import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.iot.setup.ble.wifi.WifiStateListener;
import com.iot.provisioning.ble.wifi.request.DeregisterWifiStateListenerRequest;

import java.util.concurrent.ExecutorService;

public class RemoveWifiStateListenerCommand extends ListenerCommand<WifiStateListener> implements DeregisterWifiStateListenerRequest {
    public RemoveWifiStateListenerCommand(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }
}
