package com.a.provisioning;

/**
 * Receives the results of an endpoint scan.
 */
public interface ScanListener {

    /**
     * Called when an endpoint is found during a scan.
     * @param endpoint found endpoint
     * @param rssi signal strength.
     */
    void onEndpointFound(Endpoint endpoint, int rssi);

    /**
     * Scanning operation has completed.
     */
    void onScanComplete();
}
