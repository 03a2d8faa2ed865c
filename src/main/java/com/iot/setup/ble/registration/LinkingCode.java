package com.iot.setup.ble.registration;

import lombok.AllArgsConstructor;

/**
 * The code sent with the code-based linking request (as JSON).
 */
@AllArgsConstructor
public class LinkingCode {
    private final String code;
}
