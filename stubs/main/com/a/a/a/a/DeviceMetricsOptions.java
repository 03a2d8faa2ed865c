package com.a.a.a.a;

/**
 * Stand-in for the device-metrics library's options object (a metrics service, not rebuilt).
 */
public class DeviceMetricsOptions {
}
