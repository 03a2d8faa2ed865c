/*
 * Streams the peripheral's saved networks to a ConfiguredNetworksListener: it writes
 * REFRESH_CONFIGURED_NETWORKS, reads a one-byte count, then fetches each entry by index with
 * GET_CONFIGURED_NETWORK. onStart always comes first and onComplete last, with onNetwork for each
 * entry and onError for a runtime failure.
 */
package com.ixreno.command;

import com.google.gson.reflect.TypeToken;
import com.a.e.a.setup.BleRegistry;
import com.a.e.a.setup.GattUuids;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.ixreno.gatt.exception.GattStateException;
import com.ixreno.parse.BytePrimitiveParser;
import com.ixreno.service.ListIndexRequest;
import com.iot.setup.ble.wifi.request.ConfiguredNetworksListener;
import com.iot.provisioning.ble.wifi.request.GetConfiguredNetworksRequest;
import com.iot.setup.network.ConfiguredNetwork;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class RefreshConfiguredNetworksTask extends RemoteTask implements GetConfiguredNetworksRequest {
    private static final String TAG = RefreshConfiguredNetworksTask.class.getSimpleName();

    public RefreshConfiguredNetworksTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    @Override
    public Future<Void> execute(ConfiguredNetworksListener listener) {
        // The Future completes normally even when the refresh fails with a RuntimeException,
        // because such failures go to listener.onError instead.
        return this.submit(() -> {
                return readConfiguredNetworks(listener);
        });
    }

    Void readConfiguredNetworks(ConfiguredNetworksListener listener) {
        try {
            listener.onStart();
            commandService.writeCommand(BleRegistry.Operation.REFRESH_CONFIGURED_NETWORKS);
            // The count arrives as a signed byte, so it can range from -128 to 127, and only the
            // negative values are rejected below.
            Byte count = new BytePrimitiveParser().parse(
                    device.readCharacteristic(GattUuids.configuredNetworksExtraCharacteristic),
                    new TypeToken<Byte>() {});

            if (count < 0) {
                throw new RuntimeException(String.format("Invalid number of configured networks read from peripheral device (%d)", count));
            }

            // index is also a byte; because count is at most 127, the loop stops at count before
            // index could overflow.
            byte index = 0;
            while (index < count) {
                ConfiguredNetwork network;
                try {
                    // index++ runs while the arguments are built, before execute can throw, so a
                    // skipped entry still advances the loop. With count 3 and entry 1 failing,
                    // indexes 0, 1 and 2 are requested and the listener receives two networks.
                    network = commandService.execute(BleRegistry.Operation.GET_CONFIGURED_NETWORK,
                            new ListIndexRequest(index++),
                            new TypeToken<ConfiguredNetwork>() {});
                } catch (GattStateException notConfigured) {
                    // this network was not configured
                    continue;
                }
                listener.onNetwork(network);
            }

            return null;
        } catch (RuntimeException caught) {
            listener.onError(caught);
            return null;
        } finally {
            listener.onComplete();
        }
    }
}
