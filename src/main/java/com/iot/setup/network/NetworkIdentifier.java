package com.iot.setup.network;

/**
 * Names a network saved on the button, for the connect and delete requests (sent as JSON).
 */
public class NetworkIdentifier {
}
