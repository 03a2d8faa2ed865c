/*
 * Streams the Wi-Fi networks the peripheral can see to a NetworkScanListener. It writes
 * REFRESH_VISIBLE_NETWORKS, reads a one-byte count, then fetches each network by index with
 * GET_VISIBLE_NETWORK. onNetworkDiscoveryStart always comes first and onNetworkScanComplete last,
 * and a runtime failure goes to onNetworkScanError while the Future still completes normally.
 */
package com.ixreno.command;

import com.amazonaws.iotbutton.util.AwsLog;
import com.google.gson.reflect.TypeToken;
import com.a.e.a.setup.BleRegistry;
import com.a.e.a.setup.GattUuids;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.ixreno.gatt.exception.GattCommandException;
import com.ixreno.gatt.exception.GattStateException;
import com.ixreno.parse.BytePrimitiveParser;
import com.ixreno.service.ListIndexRequest;
import com.iot.provisioning.ble.wifi.request.GetVisibleNetworksRequest;
import com.iot.setup.ble.wifi.request.NetworkScanListener;
import com.iot.setup.network.EndpointData;
import com.iot.setup.network.WifiKeyManagement;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ScanNetworksTask extends RemoteTask implements GetVisibleNetworksRequest {
    private final static String TAG = ScanNetworksTask.class.getSimpleName();

    public ScanNetworksTask(GattClient device, CommandExecutor commandService, ExecutorService executor) {
        super(device, commandService, executor);
    }

    private boolean isSupportedDevice() {
        // True only when the connected device's name is in BleRegistry.knownDeviceNames; it gates
        // the special handling of a failed refresh.
        return BleRegistry.knownDeviceNames.contains(device.getDeviceName());
    }


    @Override
    public Future<Void> execute(NetworkScanListener listener) {
        return this.submit(() -> {
            return readVisibleNetworks(listener);
        });
    }

    Void readVisibleNetworks(NetworkScanListener listener)  {
        try {
            listener.onNetworkDiscoveryStart();
            try {
                commandService.writeCommand(BleRegistry.Operation.REFRESH_VISIBLE_NETWORKS);
            } catch (GattCommandException gce) {
                // For a listed device whose refresh reply has status -1, the scan ends quietly as
                // empty: the method returns before reading the count, and the finally block still
                // calls onNetworkScanComplete without any error callback. Every other failure is
                // rethrown unchanged.
                if (isSupportedDevice()) {
                    if (gce.response != null && gce.response.status == -1) {
                        AwsLog.i(TAG, "No networks visible on Avocado device.");
                        return null;
                    }
                }
                throw gce;
            }
            Byte count = new BytePrimitiveParser().parse(
                    device.readCharacteristic(GattUuids.visibleNetworksExtraCharacteristic),
                    new TypeToken<Byte>() {});

            // A negative signed-byte count cannot be a list length, so it is thrown here and
            // reported through onNetworkScanError.
            if (count < 0) {
                throw new RuntimeException(String.format("Invalid number of visible networks read from peripheral device (%d)", count));
            }

            List<EndpointData> result = new LinkedList<>();
            byte index = 0;
            while (index < count) {
                EndpointData network;
                try {
                    // index++ advances before execute can throw, so skipping a missing entry with
                    // continue can never request the same index again.
                    network = commandService.execute(
                            BleRegistry.Operation.GET_VISIBLE_NETWORK,
                            new ListIndexRequest(index++),
                            new TypeToken<EndpointData>() {
                            });
                } catch (GattStateException notVisible) {
                    // this network was not visible
                    continue;
                }
                WifiKeyManagement security = network.getKeyManagement();
                // security holds the same value, but OTHER.equals(null) is false, so the separate
                // null check is what drops networks with no key management. Skipped networks get
                // no callback at all.
                if (null == network.getKeyManagement() || WifiKeyManagement.OTHER.equals(security)) {
                    AwsLog.i(TAG, "Skipping unsupported network");
                } else {
                    listener.onNetworkScanResult(network);
                    result.add(network);
                }
            }

            return null;

        } catch (RuntimeException caught) {
            listener.onNetworkScanError(caught);
            return null;
        } finally {
            listener.onNetworkScanComplete();
        }
    }
}
