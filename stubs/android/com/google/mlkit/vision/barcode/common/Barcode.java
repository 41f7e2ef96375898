/*
 * Stand-in for ML Kit's Barcode (com.google.mlkit:barcode-scanning): one barcode found in a frame
 * by the stand-in BarcodeScanner (which decodes with ZXing). The format constants carry ML Kit's
 * values; only the members the app calls are here.
 */
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

public class Barcode {

    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    private final String displayValue;
    private final Rect boundingBox;

    public Barcode(String displayValue, Rect boundingBox) {
        this.displayValue = displayValue;
        this.boundingBox = boundingBox;
    }

    /** The decoded text (for the plain-text values the app reads, the same as the raw value). */
    public String getDisplayValue() {
        return displayValue;
    }

    /** Where the barcode lies in the upright frame; null when it is not known. */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
