/*
 * Gives NotifyingCommand the three hooks it needs for registration status: the characteristic to
 * watch, RegistrationDetails as the decode type, and onRegistrationChanged as the delivery call.
 */
package com.ixreno.command;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.iot.setup.ble.registration.RegistrationDetails;
import com.iot.setup.ble.registration.RegistrationListener;
import com.iot.provisioning.ble.registration.request.RegisterRegistrationListenerRequest;
import com.a.e.a.setup.GattUuids;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Relays registration-status notifications from GattUuids.registrationListenerCharacteristic to a
 * RegistrationListener.
 */
public class RegistrationStatusNotifier extends NotifyingCommand<RegistrationListener, RegistrationDetails> implements RegisterRegistrationListenerRequest {

    private final static String TAG = RegistrationStatusNotifier.class.getSimpleName();

    public RegistrationStatusNotifier(GattClient device, CommandExecutor commandService, ExecutorService executor){
        // Handing over a Handler on the main looper means anything the base class posts through it
        // runs on the UI thread.
        super(device, commandService, executor, new Handler(Looper.getMainLooper()));
    }

    @Override
    void sendValue(RegistrationListener listener, RegistrationDetails details) {
        if (2 == details.getStatus() || details.getStatus() >= 0) {

        }
        listener.onRegistrationChanged(details);
    }


    @Override
    TypeToken<RegistrationDetails> getTypeToken() {
        // A new anonymous TypeToken is returned on each call; the subclass body is what keeps
        // RegistrationDetails as the type argument.
        return new TypeToken<RegistrationDetails>(){};
    }

    @Override
    public UUID getCharacteristicUuid() {
        // This override is public, unlike the package-private one in ButtonNotifier, so code
        // outside the package can read which characteristic is watched.
        return GattUuids.registrationListenerCharacteristic;
    }
}
