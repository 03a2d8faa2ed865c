/*
 * Turns Lollipop scan results into Endpoint discoveries. Each advertisement is parsed and checked
 * by EndpointFilter; for a match an Endpoint is built, and onEndpointFound is posted to the
 * listener through the handler, by default on the main thread. Batch results and all-matches
 * results share this path, and a scan failure ends the scan for the listener.
 */
package com.ixreno.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.iotbutton.util.AwsLog;
import com.a.provisioning.DeviceAddress;
import com.a.provisioning.Endpoint;
import com.a.provisioning.ScanListener;
import com.ixreno.provisioning.sdk.exception.InvalidScanRecordException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScanResultCallback extends ScanCallback {
    private static final String TAG = EndpointScanCallback.class.getSimpleName();
    private final ScanListener listener;
    private final EndpointFilter filter;
    private final Handler handler;
    /**
     * Each handled device's address is added, whatever the parse or filter outcome.
     */
    private final Set<String> seenAddresses =
            Collections.synchronizedSet(new HashSet<String>());

    public ScanResultCallback(ScanListener listener) {
        this(listener, new Handler(Looper.getMainLooper()), new EndpointFilter());
    }

    /**
     * Package-private so that a handler and a filter can be supplied in place of the main-thread
     * handler and the default filter.
     */
    ScanResultCallback(final ScanListener listener, final Handler handler, EndpointFilter filter) {
        this.listener = listener;
        this.handler = handler;
        this.filter = filter;
    }

    private void handleScanResult(final ScanResult result) {
        final BluetoothDevice device = result.getDevice();
        try {
            final AdvertisementParser parser = new AdvertisementParser(result.getScanRecord().getBytes());

            if(filter.matches(parser)) {
                final Endpoint endpoint = createEndpoint(device, parser);
                AwsLog.i(TAG, String.format("Found provisionable device: %s", endpoint));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The RSSI is read inside the posted Runnable, on the handler's thread.
                        listener.onEndpointFound(endpoint, result.getRssi());
                    }
                });
            }else{
                AwsLog.i(TAG, String.format("Found non-provisionable device(%s). Skipping",device.getName()));
            }
        } catch (InvalidScanRecordException e) {
            // A malformed record is logged and dropped, and the listener hears nothing of it.
            AwsLog.w(TAG, "Invalid scan record found");
        } finally {
            seenAddresses.add(device.getAddress());
        }

    }

    Endpoint createEndpoint(BluetoothDevice device, AdvertisementParser parser) {
        DeviceAddress deviceAddress = new DeviceAddress(device, null);
        // The three bytes following the two-byte provisioning marker
        byte[] deviceDiscriminator = Arrays.copyOfRange(parser.getManufacturerData(), 2, 5);
        return new Endpoint(device.getName(), deviceAddress, deviceDiscriminator);
    }



    public void release() {
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        for(final ScanResult result : results) {
            handleScanResult(result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        AwsLog.w(TAG, "scan failed, errorCode=" + errorCode);
        // Called directly on the thread that reports the failure, not posted through the handler.
        listener.onScanComplete();
        release();
    }

    @Override
    public synchronized void onScanResult(int callbackType, ScanResult result) {
        // Other callback types, such as first-match or match-lost, are ignored.
        if (callbackType == ScanSettings.CALLBACK_TYPE_ALL_MATCHES) {
            handleScanResult(result);
        }
    }
}
