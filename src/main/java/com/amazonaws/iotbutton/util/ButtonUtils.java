package com.amazonaws.iotbutton.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility class for IoT Buttons.
 */
public final class ButtonUtils {

    /** Common prefix for all BLE button network names. */
    private static final String BLE_BUTTON_SSID_PREFIX = "IoTButton - ";

    /** Common prefix for all button SSIDs. */
    private static final String BUTTON_SSID_PREFIX = "Button ConfigureMe - ";

    /** Valid device serial numbers for buttons. */
    private static final Pattern BUTTON_DSN_PATTERN
        = Pattern.compile("^G03[0-9A-Z]{3}[0-9]{2}[0-9][0-5][0-9][1-7][0-9A-HJ-NP-X]{4}$");

    /** Valid SSIDs for buttons. */
    private static final Pattern BUTTON_SSID_PATTERN
        = Pattern.compile("^Button ConfigureMe - [0-9A-Z]{3}$");

    /** UTF8 charset. */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Hidden constructor. */
    private ButtonUtils() { }

    /**
     * Gets the BluetoothLowEnergy network/SSID for a button using its
     * serial number as the unique identifier.
     */
    public static String getBleButtonSSID(String dsn) {
        Preconditions.checkArgument(isValidDsn(dsn), "invalid DSN");
        String sha = sha256Checksum(dsn);
        // Uses the last 6 hex digits of the digest, uppercased with a fixed locale so the result
        // does not depend on the device language.
        String sha6 = sha.substring(sha.length() - 6).toUpperCase(Locale.ENGLISH);
        return BLE_BUTTON_SSID_PREFIX + sha6;
    }

    /**
     * Gets the network/SSID for a button using its serial number as the
     * unique identifier.
     */
    public static String getButtonSSID(String dsn) {
        Preconditions.checkArgument(isValidDsn(dsn), "invalid DSN");
        String sha = sha256Checksum(dsn);
        // Uses the last 3 hex digits, which fit BUTTON_SSID_PATTERN's three [0-9A-Z] characters,
        // so isButtonNetwork accepts every SSID produced here.
        String sha3 = sha.substring(sha.length() - 3).toUpperCase(Locale.ENGLISH);
        return BUTTON_SSID_PREFIX + sha3;
    }

    /**
     * Determines if the name of a wireless network (SSID) matches that
     * of a button/thing network. Returns true if a matching network is
     * found.
     */
    public static boolean isButtonNetwork(String ssid) {
        return ssid != null && BUTTON_SSID_PATTERN.matcher(ssid).matches();
    }

    /**
     * Determines if the string is a valid button/thing serial number or
     * device serial number (DSN). Returns true if valid.
     */
    public static boolean isValidDsn(String dsn) {
        // The pattern has exactly 16 characters, 3+3+2+1+1+1+1+4, matching the length check.
        return dsn != null && dsn.length() == 16 && BUTTON_DSN_PATTERN.matcher(dsn).matches();
    }

    /**
     * Gets a SHA-256 checksum of the string using UTF-8 encoding, returned
     * as a hexadecimal string.
     */
    private static String sha256Checksum(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return toHex(md.digest(src.getBytes(UTF8)));
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("SHA-256 is unavailable.");
        }
    }

    /**
     * Converts an array of bytes to a hexadecimal string.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Negative bytes sign-extend to 8 hex digits, so only the last two are kept. Examples:
            // 0x0A gives "a", padded to "0a"; -128 gives "ffffff80", cut to "80".
            String hex = Integer.toHexString((int) bytes[i]);
            if (hex.length() == 1) {
                sb.append("0");
            } else if (hex.length() == 8) {
                hex = hex.substring(6);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Puts a pretty space in the device serial number string so that it is
     * much easier to read. Throws {@link IllegalArgumentException} if the
     * input is {@code null}.
     */
    public static String toPrettyDsn(String dsn) {
        Preconditions.checkNotNull(dsn, "DSN is null");

        // Drop spaces and insert one after every group of four characters
        StringBuilder sb = new StringBuilder();
        // Existing spaces are skipped, so already-pretty input comes out unchanged. Example: "ABCD
        // EFGH1" gives "ABCD EFGH 1".
        for (int i = 0, cnt = 0, l = dsn.length(); i < l; i++) {
            char c = dsn.charAt(i);
            if (c != ' ') {
                // cnt counts only non-space characters, so a space goes before the 5th, 9th and
                // later characters and never at the end.
                if (cnt > 0 && cnt % 4 == 0) {
                    sb.append(' ');
                }
                sb.append(dsn.charAt(i));
                cnt++;
            }
        }
        return sb.toString();
    }
}
