package com.amazonaws.oneclick.model;

/**
 * Intent key and target values for selecting the configuration action
 * (claim, configure or OTA update of a button).
 */
public final class ConfigureTarget {

    /**
     * The value stored under this extra key is one of the TARGET_ constants below, compared as
     * plain strings.
     */
    public static final String TARGET_INTENT_KEY = "target";

    public static final String TARGET_CLAIM = "claim";

    public static final String TARGET_OTA = "ota";

    public static final String TARGET_CONFIGURE = "configure";

    private ConfigureTarget() {
    }
}
