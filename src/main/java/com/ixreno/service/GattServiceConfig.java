/*
 * Immutable holder for one input characteristic UUID, two output characteristic UUIDs for status
 * and data, and a timeout in milliseconds.
 */
package com.ixreno.service;

import java.util.UUID;

public class GattServiceConfig {

    public final UUID inputCharacteristic;
    public final UUID outputStatusCharacteristic;
    public final UUID outputDataCharacteristic;
    /**
     * Stored exactly as given. No range check is made, so zero or negative values pass through.
     */
    public final long timeoutMillis;

    public GattServiceConfig(final UUID inputCharacteristic,
                             final UUID outputStatusCharacteristic,
                             final UUID outputDataCharacteristic,
                             final long timeoutMillis) {
        this.inputCharacteristic = inputCharacteristic;
        this.outputStatusCharacteristic = outputStatusCharacteristic;
        this.outputDataCharacteristic = outputDataCharacteristic;
        this.timeoutMillis = timeoutMillis;
    }
}
