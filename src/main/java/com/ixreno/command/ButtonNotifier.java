/*
 * Connects a ButtonStatusListener to the peripheral's button-status notifications by giving
 * NotifyingCommand its three hooks: which characteristic to watch, what type to decode each
 * payload into, and how to hand a decoded value on.
 */
package com.ixreno.command;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.a.e.a.button.ButtonStatus;
import com.iot.setup.ble.button.request.ButtonStatusListener;
import com.iot.provisioning.ble.button.request.RegisterButtonStatusRequest;
import com.a.e.a.setup.GattUuids;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Forwards every decoded ButtonStatus on GattUuids.buttonStatusExtraCharacteristic to the registered
 * ButtonStatusListener, unchanged and unfiltered.
 */
public class ButtonNotifier extends NotifyingCommand<ButtonStatusListener, ButtonStatus> implements RegisterButtonStatusRequest {
    public ButtonNotifier(GattClient device, CommandExecutor commandService, ExecutorService executor){
        // The Handler is bound to the main thread's Looper, whichever thread builds this object.
        super(device, commandService, executor, new Handler(Looper.getMainLooper()));
    }

    @Override
    void sendValue(ButtonStatusListener listener, ButtonStatus value) {
        listener.onButtonStatus(value);
    }

    @Override
    TypeToken<ButtonStatus> getTypeToken() {
        // The empty anonymous subclass keeps ButtonStatus as a runtime type argument despite
        // erasure.
        return new TypeToken<ButtonStatus>(){};
    }

    @Override
    UUID getCharacteristicUuid() {
        return GattUuids.buttonStatusExtraCharacteristic;
    }
}
