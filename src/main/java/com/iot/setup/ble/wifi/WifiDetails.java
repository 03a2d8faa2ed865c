package com.iot.setup.ble.wifi;

import com.ixreno.parse.Validatable;

import lombok.Getter;
import lombok.ToString;

/**
 * The button's Wi-Fi connection state, read as JSON.
 */
@Getter
@ToString
public class WifiDetails implements Validatable {
    private Integer status;
    private String ssid;
    private String bssid;

    @Override
    public void validate() {
    }
}
