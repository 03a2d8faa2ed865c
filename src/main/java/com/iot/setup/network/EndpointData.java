package com.iot.setup.network;

import com.ixreno.parse.Validatable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * A Wi-Fi network the button sees, as WifiNetworkDeserializer reads it: the ssid in quotes.
 */
@Getter
@ToString
@AllArgsConstructor
public class EndpointData implements Validatable {
    private final String ssid;
    private final WifiKeyManagement keyManagement;
    private final int frequencyMhz;
    private final int signalStrengthDbm;

    @Override
    public void validate() {
    }
}
