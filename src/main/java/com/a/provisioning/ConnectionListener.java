package com.a.provisioning;

/**
 * Reports an endpoint's connection changes and its service discovery outcome.
 */
public interface ConnectionListener {

    /**
     * Called when the connection state of an endpoint changes.
     * @param endpoint endpoint
     * @param status whether the connection is established.
     * @param error status code reported with the change.
     */
    void onConnectionStateChanged(Endpoint endpoint, boolean status, int error);

    /**
     *
     * @param endpoint endpoint
     * @param status whether service discovery succeeded.
     */
    void onServiceDiscoveryComplete(Endpoint endpoint, boolean status);
}
