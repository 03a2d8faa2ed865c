package com.iot.setup.ble.registration;

/**
 * The code sent with the code-based linking request (as JSON).
 */
public class LinkingCode {
}
