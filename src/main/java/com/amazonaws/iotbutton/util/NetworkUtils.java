package com.amazonaws.iotbutton.util;

/**
 * Utility class for network information.
 */
public final class NetworkUtils {

    /** Hidden constructor. */
    private NetworkUtils() { }

    /** Returns true if str has quotes around it. */
    private static boolean hasQuotes(String str) {
        // Requiring two characters keeps a lone '"' from counting as quoted; substring(1, 0) would
        // then throw.
        return str.length() >= 2
               && str.charAt(0) == '"'
               && str.charAt(str.length() - 1) == '"';
    }

    /**
     * Returns true if the frequency falls within the 2.4 GHz spectrum.
     */
    public static boolean is24GHz(int freq) {
        // Frequencies are in MHz with both bounds exclusive, so 2400 and 2500 return false.
        return freq > 2400 && freq < 2500;
    }

    /**
     * Determines if the two networks match based on their names. Returns
     * true if they do. Returns false if the first SSID is {@code null}.
     */
    public static boolean isSameNetwork(String ssid1, String ssid2) {
        // Only ssid1 is null-checked. A null ssid2 makes unquote throw IllegalArgumentException.
        return ssid1 != null && unquote(ssid1).equals(unquote(ssid2));
    }

    /** Quotes the string if needed. */
    public static String quote(String str) {
        // Example: abc becomes "abc", and "abc" is returned unchanged.
        return hasQuotes(str)
               ? str
               : "\"" + str + "\"";
    }

    /** Remove quotes around a string, if any. */
    public static String unquote(String str) {
        Preconditions.checkNotNull(str, "str is null");
        return hasQuotes(str)
               ? str.substring(1, str.length() - 1)
               : str;
    }
}
