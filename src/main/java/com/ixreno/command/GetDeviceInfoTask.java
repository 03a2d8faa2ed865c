/*
 * Builds a DeviceInfo from five plain characteristic reads on the GattClient, not through
 * CommandExecutor, decoding each byte array as UTF-8 text. The reads run one after another on the
 * executor thread, and the first one that throws skips the rest and fails the Future.
 */
package com.ixreno.command;

import com.iot.setup.ble.device.DeviceInfo;
import com.iot.provisioning.ble.device.request.GetDeviceDetailsRequest;
import com.a.e.a.setup.GattUuids;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GetDeviceInfoTask extends RemoteTask implements GetDeviceDetailsRequest {
    public GetDeviceInfoTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    private DeviceInfo buildDeviceInfo() {
        // The read order differs from the DeviceInfo constructor order, which takes the serial
        // number before the model, so match arguments by name when editing.
        final String manufacturer = new String(device.readCharacteristic(GattUuids.manufacturerNameChars), Charset.forName("UTF-8"));
        final String model = new String (device.readCharacteristic(GattUuids.modelNumberChars), Charset.forName("UTF-8"));
        final String serialNumber = new String(device.readCharacteristic(GattUuids.serialNumberChars), Charset.forName("UTF-8"));
        final String hwVersion = new String(device.readCharacteristic(GattUuids.hardwareRevisionChars), Charset.forName("UTF-8"));
        final String fwVersion = new String(device.readCharacteristic(GattUuids.firmwareRevisionChars), Charset.forName("UTF-8"));
        return new DeviceInfo(manufacturer, serialNumber, model, hwVersion, fwVersion);
    }

    @Override
    public Future<DeviceInfo> execute(Void unused) {
        return this.submit(() -> {
            return buildDeviceInfo();
        });
    }
}
