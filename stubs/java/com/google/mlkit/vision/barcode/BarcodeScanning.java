// Stand-in for ML Kit's BarcodeScanning: ML Kit's barcode detector runs inside Google Play services,
// which is not here; the scanners it hands out decode with ZXing.
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
