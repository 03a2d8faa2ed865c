/*
 * Sends an OftDevice to the peripheral under the REGISTER_OFT_DEVICE operation; execute queues the
 * write on the shared executor and returns a Future that completes with null once the write
 * succeeds.
 */
package com.ixreno.command;

import com.iot.setup.ble.registration.OftDevice;
import com.iot.provisioning.ble.registration.request.RegisterOftDeviceRequest;
import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class RegisterOftDeviceTask extends RemoteTask implements RegisterOftDeviceRequest {
    public RegisterOftDeviceTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    private void registerDevice(OftDevice deviceInfo) {
        // Nothing is read back; success only means writeValue returned without throwing.
        commandService.writeValue(deviceInfo, BleRegistry.Operation.REGISTER_OFT_DEVICE);
    }

    @Override
    public Future<Void> execute(OftDevice deviceInfo) {
        return this.submit(() -> {
            registerDevice(deviceInfo);
            return null;
        });
    }
}
