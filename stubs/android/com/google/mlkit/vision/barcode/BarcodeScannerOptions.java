/*
 * Stand-in for ML Kit's BarcodeScannerOptions (com.google.mlkit:barcode-scanning): the formats the
 * stand-in scanner looks for; with none set it looks for all of them, as ML Kit does.
 */
package com.google.mlkit.vision.barcode;

import java.util.Arrays;

public class BarcodeScannerOptions {

    private final int[] formats;

    private BarcodeScannerOptions(int[] formats) {
        this.formats = formats;
    }

    /** The formats asked for; empty means all formats. */
    int[] getFormats() {
        return formats.clone();
    }

    public static class Builder {
        private int[] formats = new int[0];

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            int[] all = Arrays.copyOf(new int[] {format}, 1 + moreFormats.length);
            System.arraycopy(moreFormats, 0, all, 1, moreFormats.length);
            formats = all;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats.clone());
        }
    }
}
