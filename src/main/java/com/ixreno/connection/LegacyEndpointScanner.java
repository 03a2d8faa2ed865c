/*
 * Runs pre-Lollipop LE scans with BluetoothAdapter.startLeScan, using one EndpointScanCallback per
 * ScanListener. The map records which listeners have an active scan, so a repeated start for the
 * same listener is ignored and stopScan can find the callback to stop.
 */
package com.ixreno.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.amazonaws.iotbutton.util.AwsLog;
import com.a.provisioning.ScanListener;
import com.a.provisioning.ScanRadio;
import com.ixreno.provisioning.sdk.exception.ScanException;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LegacyEndpointScanner implements ScanRadio {
    private static final String TAG = LegacyEndpointScanner.class.getSimpleName();
    private final BluetoothAdapter bluetoothAdapter;
    private Map<ScanListener, EndpointScanCallback> scanCallbacks =
            new HashMap<>();

    public LegacyEndpointScanner(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        this.bluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override
    public synchronized void startScan(ScanListener scanListener) throws ScanException {
        // A disabled adapter fails fast with ScanException before anything is recorded.
        if(!bluetoothAdapter.isEnabled()) {
            throw new ScanException("Endpoint scan failed. Bluetooth radio is not enabled");
        }
        if(scanCallbacks.get(scanListener) != null) {
            AwsLog.i(TAG, "Ignoring scan request for EndpointScanCallback as it is already registered in an ongoing scan.");
        } else {
            EndpointScanCallback callback = new EndpointScanCallback(scanListener);
            boolean scanStarted = bluetoothAdapter.startLeScan(callback);
            // On failure nothing is stored, so the same listener can retry and gets a fresh
            // callback.
            if(!scanStarted) {
                throw new ScanException("Endpoint scan failed. Scan failed to start.");
            }
            scanCallbacks.put(scanListener, callback);
        }
    }

    @Override
    public synchronized void stopScan(ScanListener scanListener) {
        EndpointScanCallback callback = scanCallbacks.get(scanListener);
        if(callback == null) {
            AwsLog.w(TAG, "Invalid EndpointScanCallback provided. Ignoring stop scan request");
        } else {
            // When Bluetooth is already off the stop call is skipped. The entry is still removed
            // and the callback stopped, so the listener can start again later.
            if(bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.stopLeScan(callback);
            }
            scanCallbacks.remove(scanListener);
            callback.stop();
        }
    }
}
