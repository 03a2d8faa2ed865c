package com.amazonaws.iotbutton.utils;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.amazonaws.iotbutton.util.ButtonUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CookieUtils {
    private static final String TAG = "CookieUtils";
    private static final String UTF8 = "utf-8";
    private static final String COOKIE_DELIM = ";";
    private static final String EQUALS = "=";

    /**
    * Gets the value of the cookie with the name {@code cookieName} for {@code domainName}.
    */
    public static String getCookie(String cookieName, String domainName) {
        // Returns every cookie for the domain as one "name=value; name2=value2" string, or null if
        // there are none.
        String valSum = CookieManager.getInstance().getCookie(domainName);
        if (valSum != null) {
            String[] vals = valSum.split(COOKIE_DELIM);
            for (int i = 0; i < vals.length; i++) {
                String cookie = vals[i].trim();
                // Returns the value if cookie is found
                if (cookie.startsWith(cookieName + EQUALS)) {
                    // Everything after the first '=' is the value, so "a=b=c" read as cookie "a"
                    // gives "b=c".
                    return cookie.substring(cookieName.length() + EQUALS.length());
                }
            }
        }

        // Returns empty value if cookie is not found
        return "";
    }

    /**
    * Sets a cookie {@code cookie} to path {@code path}. Throws
    * {@link IllegalArgumentException} if either is null.
    */
    public static void setCookie(String cookie, String path) {
        if (cookie == null || path == null) {
            throw new IllegalArgumentException("Cookie and url must not be null");
        }
        CookieManager.getInstance()
            .setCookie(path, cookie);
        // Flushes the in-memory cookie store so the new cookie is persisted.
        CookieSyncManager.getInstance().sync();
    }

    public static String sha256Checksum(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Uses ButtonUtils.toHex, so the output has the same lowercase hex format as
            // ButtonUtils' checksum.
            return ButtonUtils.toHex(md.digest(src.getBytes(Charset.forName(UTF8))));
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("SHA-256 is unavailable.");
        }
    }

}
