/*
 * Runs LE scans through the Lollipop BluetoothLeScanner, giving each ScanListener its own
 * ScanResultCallback. The callbacks are kept in a map so duplicate starts are ignored and stopScan
 * can find the callback. Scan failures arrive through the callback's onScanFailed, because
 * startScan here returns no result.
 */
package com.ixreno.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Build;

import com.amazonaws.iotbutton.util.AwsLog;
import com.a.provisioning.ScanListener;
import com.a.provisioning.ScanRadio;
import com.ixreno.provisioning.sdk.exception.ScanException;

import java.util.HashMap;
import java.util.Map;

/**
 * It is a direct dependency on Bluetooth hardware radio capabilities.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopEndpointScanner implements ScanRadio {
    private static final String TAG = LollipopEndpointScanner.class.getSimpleName();
    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner leScanner;
    private Map<ScanListener, ScanResultCallback> callbacks = new HashMap<>();

    public LollipopEndpointScanner(Context context) {
        this.context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override
    public synchronized void startScan(ScanListener scanListener) throws ScanException {

        // Fetched on each start because the adapter yields no scanner while Bluetooth is off.
        // stopScan uses the scanner from the latest start.
        this.leScanner = bluetoothAdapter.getBluetoothLeScanner();

        if(leScanner == null) {
            throw new ScanException("Endpoint scan failed. Bluetooth radio is not enabled");
        }
        if(callbacks.get(scanListener) != null) {
            AwsLog.i(TAG, "Ignoring scan request for EndpointScanCallback as it is already registered in an ongoing scan.");
        } else {
            ScanResultCallback callback = new ScanResultCallback(scanListener);
            leScanner.startScan(callback);
            // Stored right after starting, since this startScan has no success result to check.
            callbacks.put(scanListener, callback);
        }

    }

    @Override
    public synchronized void stopScan(ScanListener scanListener) {
        ScanResultCallback callback = callbacks.get(scanListener);
        if(callback == null) {
            AwsLog.w(TAG, "Invalid EndpointScanCallback provided. Ignoring stop scan request");
        } else {
            // If Bluetooth is off the stop call is skipped, yet the listener is still untracked so
            // it can scan again.
            if(bluetoothAdapter.isEnabled()) {
                leScanner.stopScan(callback);
            }
            callbacks.remove(scanListener);
            // release has an empty body in ScanResultCallback.
            callback.release();
        }
    }
}
