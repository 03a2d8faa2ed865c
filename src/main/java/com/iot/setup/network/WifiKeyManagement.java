package com.iot.setup.network;

/**
 * How a network is secured, by the keyMgmt names the button sends. The app joins only NONE and
 * WPA_PSK networks.
 */
public enum WifiKeyManagement {
    NONE,
    WPA_PSK,
    OTHER
}
