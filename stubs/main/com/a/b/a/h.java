package com.a.b.a;

import android.content.Context;

import com.a.a.a.a.e_2;

/**
 * Stand-in for the device-metrics library's init (a metrics service, not rebuilt): it keeps the
 * device type and device id it was started with and sends nothing.
 */
public final class h {

    private static String deviceTypeId;
    private static String deviceId;

    private h() {
    }

    public static void a(String deviceType, String device, e_2 options, Context context) {
        deviceTypeId = deviceType;
        deviceId = device;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
