/*
 * Scans for BLE devices that advertise the SERVICE UUID and emits each result's device as a
 * Flowable. The scan starts on subscribe and stops when the subscription is cancelled or fails.
 */
package com.amazonaws.oneclick.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import com.amazonaws.iotbutton.util.AwsLog;

import java.util.Arrays;

public class RxSeeedBleManager {
    private static final String TAG = "RxSeeedBleManager";
    private static final String SERVICE = "";

    private final BluetoothAdapter mBluetoothAdapter;

    public RxSeeedBleManager(BluetoothAdapter bluetoothAdapter) {
        this.mBluetoothAdapter = bluetoothAdapter;
    }

    /**
     * Each subscription starts its own scan in balanced mode. Each scan result is emitted, so the
     * same device can arrive many times; BUFFER keeps results for a slow consumer.
     */
    public Flowable<BluetoothDevice> scanDevices() {
        return Flowable.create(emitter -> {
            final BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            final ParcelUuid filterUuid = ParcelUuid.fromString(SERVICE);
            final ScanFilter scanFilter =
                    new ScanFilter.Builder().setServiceUuid(filterUuid).build();
            final ScanSettings scanSettings =
                    new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();

            final ScanCallback callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    AwsLog.d(TAG, "scanned device: " + result);
                    emitter.onNext(result.getDevice());
                }

                @Override
                public void onScanFailed(int errorCode) {
                    AwsLog.e(TAG, "Failed to scan BLE devices: " + errorCode);
                    emitter.onError(new Exception("Failed to scan BLE devices: " + errorCode));
                }
            };

            // Registered before startScan. Flowable.create runs this on cancel and after onError
            // too, so a failed scan is also stopped.
            emitter.setCancellable(() -> {
                AwsLog.d(TAG, "cancel scanDevices()");
                scanner.stopScan(callback);
            });

            AwsLog.d(TAG, "Start scan for Seeed devices...");
            scanner.startScan(Arrays.asList(scanFilter), scanSettings, callback);
        }, BackpressureStrategy.BUFFER);
    }
}
