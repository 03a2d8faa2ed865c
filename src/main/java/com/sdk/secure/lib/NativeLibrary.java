package com.sdk.secure.lib;

/**
 * The secure channel's crypto runs on the platform's JCA providers, so there is no native code to
 * load.
 */
public class NativeLibrary {
    public static void load() {
    }
}
