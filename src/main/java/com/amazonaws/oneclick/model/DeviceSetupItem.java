package com.amazonaws.oneclick.model;

import lombok.Data;

/**
 * Lombok derives equals and hashCode from all five fields. Two items with the same dsn but
 * different status or indicator are therefore unequal.
 */
@Data
public class DeviceSetupItem {
    String dsn;
    String type;
    String status;
    int indicator;
    boolean otaNeeded;

    /**
     * Default constructor.
     */
    public DeviceSetupItem() {}

    /**
     * Constructor with parameters.
     * @param dsn Device serial number
     * @param type Device type
     * @param status Setup status
     * @param indicator Status indicator
     * @param otaNeeded Boolean if the button needs to update firmware.
     */
    public DeviceSetupItem(String dsn, String type, String status,
                           int indicator, boolean otaNeeded) {
        this.dsn = dsn;
        this.type = type;
        this.status = status;
        this.indicator = indicator;
        this.otaNeeded = otaNeeded;
    }
}
