/*
 * Stand-in for ML Kit's BarcodeScanner client (com.google.mlkit:barcode-scanning): ML Kit's
 * detector is native code that does not load on the JVM; BarcodeScanning hands out the ZXing-backed
 * ZxingBarcodeScanner. Only the members the app calls are here.
 */
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface BarcodeScanner extends Closeable {

    /** Finds the barcodes of the formats asked for in the image, off the calling thread. */
    Task<List<Barcode>> process(InputImage image);

    @Override
    void close();
}
