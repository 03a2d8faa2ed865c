package com.ixreno.command;

import android.os.Handler;
import android.os.Looper;

import com.google.b.c.a_2;
import com.a.e.a.setup.GattUuids;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.ixreno.parse.NoOpValidator;
import com.iot.setup.ble.wifi.ScanResultsListener;
import com.iot.setup.ble.wifi.request.RegisterScanResultsListenerRequest;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Turns each notification on GattUuids.deviceStatusChars into a bare scan-results-changed signal.
 */
public class DeviceStatusNotifier extends NotifyingCommand<ScanResultsListener, NoOpValidator> implements RegisterScanResultsListenerRequest {
    private static final String TAG = DeviceStatusNotifier.class.getSimpleName();

    public DeviceStatusNotifier(GattClient device, CommandExecutor commandService, ExecutorService executor){
        // The Handler is bound to the main looper, so anything NotifyingCommand posts through it
        // runs on the UI thread.
        super(device, commandService, executor, new Handler(Looper.getMainLooper()));
    }

    @Override
    void sendValue(ScanResultsListener listener, NoOpValidator value) {
        // The decoded value is dropped. Listeners must fetch the results themselves.
        listener.onScanResultsChanged();
    }

    @Override
    a_2<NoOpValidator> getTypeToken() {
        return new a_2<NoOpValidator>(){};
    }

    @Override
    public UUID getCharacteristicUuid() {
        return GattUuids.deviceStatusChars;
    }
}
