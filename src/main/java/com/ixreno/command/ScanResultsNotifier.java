/*
 * Gives NotifyingCommand a characteristic to watch, NoOpValidator as the decode type and a
 * delivery call that ignores the decoded value, so a ScanResultsListener only learns that results
 * changed.
 */
package com.ixreno.command;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.a.e.a.setup.GattUuids;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.ixreno.parse.NoOpValidator;
import com.iot.setup.ble.wifi.ScanResultsListener;
import com.iot.provisioning.ble.wifi.request.RegisterScanResultsListenerRequest;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * Turns each notification on GattUuids.scanResultsCharacteristic into a bare scan-results-changed signal.
 */
public class ScanResultsNotifier extends NotifyingCommand<ScanResultsListener, NoOpValidator> implements RegisterScanResultsListenerRequest {
    private static final String TAG = ScanResultsNotifier.class.getSimpleName();

    public ScanResultsNotifier(GattClient device, CommandExecutor commandService, ExecutorService executor){
        // The main-looper Handler lets the base class post to the UI thread, whichever thread
        // constructs this object.
        super(device, commandService, executor, new Handler(Looper.getMainLooper()));
    }

    @Override
    void sendValue(ScanResultsListener listener, NoOpValidator value) {
        // value is never read, so the listener call carries no data.
        listener.onScanResultsChanged();
    }

    @Override
    TypeToken<NoOpValidator> getTypeToken() {
        return new TypeToken<NoOpValidator>(){};
    }

    @Override
    public UUID getCharacteristicUuid() {
        return GattUuids.scanResultsCharacteristic;
    }
}
