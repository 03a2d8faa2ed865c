/*
 * Reports the peripheral's current Wi-Fi link: the callable submitted by execute sends
 * GET_WIFI_CONNECTION_DETAILS and returns the WifiDetails decoded from the reply as the Future's
 * result.
 */
package com.ixreno.command;

import com.google.gson.reflect.TypeToken;
import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.iot.setup.ble.wifi.WifiDetails;
import com.iot.provisioning.ble.wifi.request.GetWifiConnectionDetailsRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Fetches the current Wi-Fi connection state with one command whose request payload is
 * BleRegistry.emptyPayload.
 */
public class GetWifiConnectionDetailsTask extends RemoteTask implements GetWifiConnectionDetailsRequest {
    public GetWifiConnectionDetailsTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    private WifiDetails fetchWifiDetails() {
        // The TypeToken is built inline as an anonymous subclass, so WifiDetails stays available
        // at runtime as the decode target.
        WifiDetails details = commandService.execute(
                BleRegistry.Operation.GET_WIFI_CONNECTION_DETAILS,
                BleRegistry.emptyPayload,
                new TypeToken<WifiDetails> () {});

        if (details.getStatus() < 0 || !details.getStatus().equals(2)
            || details.getSsid() == null || details.getBssid() == null) {

        }

        return details;
    }

    @Override
    public Future<WifiDetails> execute(Void unused) {
        return this.submit(() -> {
            // This runs on the executor thread, so the caller blocks only if it calls get on the
            // Future.
            return fetchWifiDetails();
        });
    }
}
