/*
 * Stand-in for ML Kit's BarcodeScanning entry point (com.google.mlkit:barcode-scanning): hands out
 * the stand-in BarcodeScanner, which decodes frames with ZXing core.
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new ZxingBarcodeScanner(options.getFormats());
    }
}
