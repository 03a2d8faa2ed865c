package com.a.b.a;

import android.content.Context;

import com.a.a.a.a.DeviceMetricsOptions;

/**
 * Stand-in for the device-metrics library's init (a metrics service, not rebuilt): it keeps the
 * device type and device id it was started with and sends nothing.
 */
public final class DeviceMetrics {

    private static String deviceTypeId;
    private static String deviceId;

    private DeviceMetrics() {
    }

    public static void init(String deviceType, String device, DeviceMetricsOptions options, Context context) {
        deviceTypeId = deviceType;
        deviceId = device;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
