package com.amazonaws.iotbutton.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for working with assets.
 */
public final class AssetUtils {

    /** Hidden constructor. */
    private AssetUtils() { }

    /**
     * Loads a UTF-8 encoded asset from the application's assets directory
     * as a string.
     */
    public static String loadAssetAsString(Context context, String assetName) {
        InputStream in = null;
        try {
            AssetManager assetMgr = context.getAssets();
            in = assetMgr.open(assetName);
            byte[] rawData = IOUtils.toByteArray(in);
            // Decoding the whole buffer at once keeps multi-byte UTF-8 characters from being
            // split.
            return new String(rawData, "UTF-8");
        } catch (IOException ioe) {
            // Any IOException, including a missing asset, becomes an unchecked exception, so
            // callers never handle a checked one.
            throw new RuntimeException("Failed to load asset: " + assetName, ioe);
        } finally {
            // in stays null when open() throws, so there is nothing to close then.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    // Safe to ignore.
                }
            }
        }
    }
}
