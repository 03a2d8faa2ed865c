package com.iot.setup.network;

import com.ixreno.parse.Validatable;

import lombok.Getter;
import lombok.ToString;

/**
 * A network saved on the button, read as JSON.
 */
@Getter
@ToString
public class ConfiguredNetwork implements Validatable {
    private String ssid;
    private WifiKeyManagement keyMgmt;

    @Override
    public void validate() {
    }
}
