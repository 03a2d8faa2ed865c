// Stand-in for Google Play services (a host program that does not run here): one decoded barcode.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public int format;
    public String rawValue;
    public String displayValue;

    Barcode(int format, String rawValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = rawValue;
    }
}
