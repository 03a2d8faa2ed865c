/*
 * Picks a Bluetooth LE scan radio for the running platform and starts or stops scans per listener.
 * Each listener with a running scan is a key in a map guarded by the instance lock, so toggleScan
 * and stopScan choose start or stop by whether that key exists. Completion is posted to the main
 * looper, so onScanComplete runs on the main thread whatever thread stopped the scan.
 */
package com.a.provisioning;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixreno.connection.LegacyEndpointScanner;
import com.ixreno.connection.LollipopEndpointScanner;
import com.sdk.device.provisioning.error.UnsupportedDeviceException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class EndpointScanner {

    private final Handler mainHandler;
    private ScanRadio radio;
    /**
     * Keys are the listeners with an active scan; toggleScan stores null as the value, which
     * cancelFuture skips.
     */
    private Map<ScanListener, Future> futures = new HashMap<>();
    private ScheduledExecutorService executor;

    public EndpointScanner(Context context) {
        this(context, Executors.newScheduledThreadPool(1));
    }

    EndpointScanner(Context context, ScheduledExecutorService executor) {
        mainHandler = new Handler(Looper.getMainLooper());
        this.executor = executor;
        // Requires API level 18 or later and the BLE system feature, otherwise construction
        // throws; below Lollipop (API 21) the legacy scanner is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                radio = new LegacyEndpointScanner(context.getApplicationContext());
            } else {
                radio = new LollipopEndpointScanner(context.getApplicationContext());
            }
        } else {
            throw new UnsupportedDeviceException("No provisioning radios are supported on this device.");
        }
    }

    /**
     * Reads the map without locking, so callers must hold the instance lock, as stopScan does.
     */
    private void cancelFuture(ScanListener listener) {
        // Assumes synchronized context.
        Future future = futures.get(listener);
        if (future != null) future.cancel(true);
    }

    public synchronized void toggleScan(final ScanListener listener) {
        // For a listener already present, the scan is stopped as stopScan does.
        if (futures.containsKey(listener)) {
            stopScan(listener);
        } else {
            radio.startScan(listener);
            futures.put(listener, null);
        }
    }

    public synchronized void stopScan(final ScanListener listener) {
        // A listener with no active scan is ignored, and no completion callback is posted for it.
        if (futures.containsKey(listener)) {
            radio.stopScan(listener);
            cancelFuture(listener);
            // Removing the key lets the next toggleScan start a fresh scan for this listener.
            futures.remove(listener);
            notifyScanComplete(listener);
        }
    }

    public void notifyScanComplete(final ScanListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onScanComplete();
            }
        });
    }
}
