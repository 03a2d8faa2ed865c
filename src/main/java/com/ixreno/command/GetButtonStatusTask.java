/*
 * Queries the button status for a named device: execute queues a GET_BUTTON_STATUS command
 * carrying the device name and resolves its Future with the ButtonStatus that CommandExecutor
 * decodes from the reply.
 */
package com.ixreno.command;

import com.google.gson.reflect.TypeToken;
import com.a.e.a.button.ButtonStatus;
import com.iot.provisioning.ble.button.request.GetButtonStatusRequest;
import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GetButtonStatusTask extends RemoteTask implements GetButtonStatusRequest {
    public GetButtonStatusTask(GattClient device, CommandExecutor commandService, ExecutorService executor){
        super(device, commandService, executor);
    }

    /**
     * The TypeToken instance tells execute what to decode the reply into. The deviceName argument is
     * sent as the request payload.
     */
    private ButtonStatus requestButtonStatus(CommandExecutor commandService, String deviceName) {
        // Without the {} the token would carry no type argument; the anonymous subclass is what
        // lets ButtonStatus be recovered at runtime.
        TypeToken<ButtonStatus> type = new TypeToken<ButtonStatus>() {};
        return commandService.execute(BleRegistry.Operation.GET_BUTTON_STATUS, deviceName, type);
    }

    @Override
    public Future<ButtonStatus> execute(String deviceName) {
        return this.submit(() -> {
            // The inherited commandService is passed explicitly, so the helper depends only on its
            // parameters.
            return requestButtonStatus(commandService, deviceName);
        });
    }
}
