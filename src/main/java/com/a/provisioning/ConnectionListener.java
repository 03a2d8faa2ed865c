package com.a.provisioning;

/**
 * Reports an endpoint's connection changes and its service discovery outcome.
 */
public interface ConnectionListener {

    /**
     * Called when the connection state of an endpoint changes.
     * @param endpoint endpoint
     * @param status whether the connection is established.
     * @param state the connection state: 1 when connected, STATE_DISCONNECTED when disconnected.
     */
    void onConnectionStateChanged(Endpoint endpoint, boolean status, int state);

    /**
     *
     * @param endpoint endpoint
     * @param status whether service discovery succeeded.
     */
    void onServiceDiscoveryComplete(Endpoint endpoint, boolean status);
}
