package com.ixreno.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.a.provisioning.DeviceAddress;
import com.a.provisioning.Endpoint;
import com.a.provisioning.ScanListener;
import com.ixreno.provisioning.sdk.exception.InvalidScanRecordException;
import com.amazonaws.iotbutton.util.AwsLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Scan callback that reports provisionable endpoints found by the Android BluetoothAdapter to the ScanListener on the
 * main thread.
 */
class EndpointScanCallback implements BluetoothAdapter.LeScanCallback {
  private static final String TAG = EndpointScanCallback.class.getSimpleName();

  private final Set<String> seenAddresses = Collections.synchronizedSet(new HashSet<String>());

  private final ScanListener listener;
  private final EndpointFilter filter;
  private final Handler handler;

  public EndpointScanCallback(ScanListener listener) {
    this(listener, new Handler(Looper.getMainLooper()), new EndpointFilter());
  }

  /**
   * Takes the handler and filter as parameters. The public constructor uses a main-looper handler
   * and a new EndpointFilter.
   */
  EndpointScanCallback(ScanListener listener, Handler handler, EndpointFilter filter) {
    this.listener = listener;
    this.handler = handler;
    this.filter = filter;
  }

  public void stop() {
  }

  /**
   * The discriminator is the three bytes at indices 2 to 4 of the manufacturer data. Data shorter
   * than 5 bytes is zero-padded and data shorter than 2 bytes throws.
   */
  Endpoint createEndpoint(BluetoothDevice device, AdvertisementParser parser) {
    DeviceAddress deviceAddress = new DeviceAddress(device, null);

    // Indices 2-4 of the manufacturer data.
    byte[] deviceDiscriminator = Arrays.copyOfRange(parser.getManufacturerData(), 2, 5);

    return new Endpoint(device.getName(), deviceAddress, deviceDiscriminator);
  }

  @Override
  public synchronized void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
    try {
      AdvertisementParser parser = new AdvertisementParser(scanRecord);

      if (filter.matches(parser)) {
        // Final so the Runnable posted to the handler can capture it. The listener runs later on
        // the handler's thread, not in this call.
        final Endpoint endpoint = createEndpoint(device, parser);

        AwsLog.i(TAG, String.format("Found provisionable device: %s", endpoint));

        // notify interested parties on the UI thread
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onEndpointFound(endpoint, rssi);
          }
        });
      } else {
        AwsLog.i(TAG, String.format("Found non-provisionable device(%s). Skipping", device.getName()));

      }
    } catch (InvalidScanRecordException e) {
      // Invalid scan records are only logged and skipped.
      AwsLog.w(TAG, "Invalid scan record found");
    } finally {
      // In finally so the address is recorded whether the device matched, was skipped, or had an
      // invalid record.
      seenAddresses.add(device.getAddress());
    }
  }
}
