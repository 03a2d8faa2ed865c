package com.iot.setup.network;

import com.ixreno.parse.Validatable;

/**
 * A network saved on the button, read as JSON.
 */
public class ConfiguredNetwork implements Validatable {
    @Override
    public void validate() {
    }
}
