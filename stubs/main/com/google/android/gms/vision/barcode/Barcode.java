// Stand-in for Google Play services (a host program that does not run here): one decoded barcode.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int CODE_128 = 1;
    public static final int DATA_MATRIX = 16;
    public static final int QR_CODE = 256;

    public int format;
    public String rawValue;
    public String displayValue;

    Barcode(int format, String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
        // The display value always equals the raw value here, while the library may format it
        // differently.
        this.displayValue = rawValue;
    }
}
