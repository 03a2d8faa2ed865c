/*
 * Returns the peripheral's registration details: execute queues fetchRegistrationDetails on the
 * shared executor, which sends GET_REGISTRATION_DETAILS and hands back the RegistrationDetails
 * decoded from the reply as the Future's result.
 */
package com.ixreno.command;

import com.google.gson.reflect.TypeToken;
import com.iot.setup.ble.registration.RegistrationDetails;
import com.iot.provisioning.ble.registration.request.GetRegistrationDetailsRequest;
import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Fetches registration details with one command whose request payload is BleRegistry.emptyPayload.
 */
public class GetRegistrationDetailsTask extends RemoteTask implements GetRegistrationDetailsRequest {
    public GetRegistrationDetailsTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    private RegistrationDetails fetchRegistrationDetails(CommandExecutor commandService) {
        // The anonymous subclass fixes RegistrationDetails as the decode target at runtime.
        TypeToken<RegistrationDetails> registrationDetailsType = new TypeToken<RegistrationDetails> () {};
        RegistrationDetails details = commandService.execute(
                BleRegistry.Operation.GET_REGISTRATION_DETAILS,
                BleRegistry.emptyPayload,
                registrationDetailsType);

        if (details.getStatus() < 0 || !details.getStatus().equals(2)) {
        }
        return details;
    }

    @Override
    public Future<RegistrationDetails> execute(Void unused) {
        return this.submit(() -> {
            // Any exception from the command is logged and rethrown as RemoteOperationException by
            // the wrapper in submit, which fails the Future.
            return fetchRegistrationDetails(commandService);
        });
    }
}
