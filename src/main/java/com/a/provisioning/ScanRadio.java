/*
 * Scan contract through which EndpointScanner starts and stops scans per listener.
 */
package com.a.provisioning;

public interface ScanRadio {
    void startScan(ScanListener listener);

    void stopScan(ScanListener listener);
}
