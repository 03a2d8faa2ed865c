/*
 * Writes the caller's LinkingCode to the peripheral under REGISTER_WITH_CODE_BASED_LINKING on the
 * shared executor and returns a Future that completes with null when the write succeeds.
 */
package com.ixreno.command;

import com.iot.setup.ble.registration.LinkingCode;
import com.iot.provisioning.ble.registration.request.RegisterWithCodeBasedLinkingRequest;
import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class RegisterWithCodeTask extends RemoteTask implements RegisterWithCodeBasedLinkingRequest {
    public RegisterWithCodeTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    @Override
    public Future<Void> execute(LinkingCode code) {
        return this.submit(() -> {
            // The code object is passed through untouched; CommandExecutor decides how it is
            // encoded.
            commandService.writeValue(code, BleRegistry.Operation.REGISTER_WITH_CODE_BASED_LINKING);
            return null;
        });
    }
}
