/*
 * Converts a locale to its language tag; a null locale throws NullPointerException.
 */
package com.amazonaws.iotbutton.utils;

import java.util.Locale;

public class LocalizationUtils {

    /**
     * Returns the BCP-47 language tag of the locale, as sent in Accept-Language.
     */
    public static String toBcp47Language(Locale locale) {
        return locale.toLanguageTag();
    }
}
