/*
 * Gives NotifyingCommand the Wi-Fi state characteristic, WifiDetails as the type each notification
 * is decoded into, and onWifiStateChanged as the call that delivers a decoded value.
 */
package com.ixreno.command;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.a.e.a.setup.GattUuids;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.iot.setup.ble.wifi.WifiDetails;
import com.iot.setup.ble.wifi.WifiStateListener;
import com.iot.provisioning.ble.wifi.request.RegisterWifiStateListenerRequest;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Relays Wi-Fi state notifications from GattUuids.wifiStateCharacteristic to a WifiStateListener.
 */
public class WifiStatusNotifier extends NotifyingCommand<WifiStateListener, WifiDetails> implements RegisterWifiStateListenerRequest {

    private final static String TAG = WifiStatusNotifier.class.getSimpleName();

    public WifiStatusNotifier(GattClient device, CommandExecutor commandService, ExecutorService executor){
        // Binding the Handler to the main looper puts anything the base class posts on the UI
        // thread, whichever thread constructs the notifier.
        super(device, commandService, executor, new Handler(Looper.getMainLooper()));
    }

    @Override
    void sendValue(WifiStateListener listener, WifiDetails details) {
        if (details.getStatus() < 0 || details.getStatus() != 2 ||
                details.getSsid() == null || details.getBssid() == null) {

        }
        listener.onWifiStateChanged(details);
    }

    @Override
    TypeToken<WifiDetails> getTypeToken() {
        // The anonymous subclass captures WifiDetails as a runtime type argument, and a fresh
        // token is returned on each call.
        return new TypeToken<WifiDetails>(){};
    }

    @Override
    public UUID getCharacteristicUuid() {
        return GattUuids.wifiStateCharacteristic;
    }
}
