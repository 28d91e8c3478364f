// Stand-in for ML Kit's Barcode: ML Kit's barcode detector runs inside Google Play services, which is
// not here. Holds the text ZXing read.
package com.google.mlkit.vision.barcode.common;

public class Barcode {

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
