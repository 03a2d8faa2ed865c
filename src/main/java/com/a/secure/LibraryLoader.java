/*
 * Loads the native library once; the flag is set only after loading succeeds.
 */
package com.a.secure;

import com.sdk.secure.lib.NativeLibrary;

public class LibraryLoader {

    private static boolean loaded = false;

    public static void load() {
        if (!loaded) {
            NativeLibrary.load();
            loaded = true;
        }
    }

}
