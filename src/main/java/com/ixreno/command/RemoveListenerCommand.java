/*
 * Fixes the keyed unsubscribe of ListenerCommand to RegistrationListener keys and offers it
 * through the deregistration request interface, adding no behaviour of its own.
 */
package com.ixreno.command;

import com.iot.setup.ble.registration.RegistrationListener;
import com.iot.provisioning.ble.registration.request.DeregisterRegistrationListenerRequest;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;

public class RemoveListenerCommand extends ListenerCommand<RegistrationListener> implements DeregisterRegistrationListenerRequest {
    public RemoveListenerCommand(GattClient gatt, CommandExecutor executor, ExecutorService queue) {
        super(gatt, executor, queue);
    }
}
