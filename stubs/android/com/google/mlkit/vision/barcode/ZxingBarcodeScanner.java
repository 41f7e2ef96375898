/*
 * Stand-in for ML Kit's barcode detector (com.google.mlkit:barcode-scanning), whose native code does
 * not load on the JVM: decodes the frames for real with ZXing core (com.google.zxing:core), for the
 * formats the options ask for, and reports each barcode's text and bounding box in the upright frame
 * as ML Kit does.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.UprightFrame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ZxingBarcodeScanner implements BarcodeScanner {

    private static final Set<BarcodeFormat> ONE_D = EnumSet.of(
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODABAR, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "barcode-scanner");
        thread.setDaemon(true);
        return thread;
    });

    ZxingBarcodeScanner(int[] formats) {
        Set<BarcodeFormat> wanted = EnumSet.noneOf(BarcodeFormat.class);
        for (int format : formats) {
            BarcodeFormat zxing = toZxing(format);
            if (zxing != null) wanted.add(zxing);
        }
        if (wanted.isEmpty()) {
            // No format asked for (or ML Kit's FORMAT_ALL_FORMATS): every format.
            for (int bit = 1; bit <= Barcode.FORMAT_AZTEC; bit <<= 1) wanted.add(toZxing(bit));
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<>(wanted));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    @Override
    public Task<List<Barcode>> process(InputImage image) {
        // Read the pixels now: a camera frame may be closed once the caller is done with it.
        UprightFrame frame = UprightFrame.of(image);
        if (executor.isShutdown()) {
            return Tasks.forException(new IllegalStateException("The scanner is closed"));
        }
        return Tasks.call(executor, () -> frame == null ? Collections.<Barcode>emptyList() : decode(frame));
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    private List<Barcode> decode(UprightFrame frame) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                frame.y, frame.width, frame.height, 0, 0, frame.width, frame.height, false)));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
        List<Barcode> barcodes = new ArrayList<>();
        for (Result result : results) {
            Rect box = ONE_D.contains(result.getBarcodeFormat())
                    ? oneDimensionalBox(bitmap, result)
                    : twoDimensionalBox(result);
            barcodes.add(new Barcode(result.getText(), box));
        }
        return barcodes;
    }

    /**
     * A 1D code is found on one row; its height is found by decoding the rows above and below
     * until they no longer give the same text.
     */
    private Rect oneDimensionalBox(BinaryBitmap bitmap, Result result) {
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0) return null;
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float sumY = 0;
        for (ResultPoint point : points) {
            minX = Math.min(minX, point.getX());
            maxX = Math.max(maxX, point.getX());
            sumY += point.getY();
        }
        int row = Math.round(sumY / points.length);
        int height = bitmap.getHeight();
        int step = Math.max(1, height / 240);
        MultiFormatOneDReader reader = new MultiFormatOneDReader(hints);
        int top = row;
        int bottom = row;
        for (int y = row - step; y >= 0; y -= step) {
            float[] span = rowSpan(reader, bitmap, y, result.getText());
            if (span == null) break;
            top = y;
            minX = Math.min(minX, span[0]);
            maxX = Math.max(maxX, span[1]);
        }
        for (int y = row + step; y < height; y += step) {
            float[] span = rowSpan(reader, bitmap, y, result.getText());
            if (span == null) break;
            bottom = y;
            minX = Math.min(minX, span[0]);
            maxX = Math.max(maxX, span[1]);
        }
        return new Rect(Math.round(minX), top, Math.round(maxX) + 1, bottom + 1);
    }

    /** The left and right ends of the code on row y, or null when the row gives another text. */
    private float[] rowSpan(MultiFormatOneDReader reader, BinaryBitmap bitmap, int y, String text) {
        BitArray bits;
        try {
            bits = bitmap.getBlackRow(y, null);
        } catch (NotFoundException e) {
            return null;
        }
        for (int attempt = 0; attempt < 2; attempt++) {
            if (attempt == 1) {
                // The code may lie upside down: read the row from the right.
                bits.reverse();
            }
            try {
                Result rowResult = reader.decodeRow(y, bits, hints);
                if (!text.equals(rowResult.getText())) return null;
                float left = Float.MAX_VALUE;
                float right = -Float.MAX_VALUE;
                for (ResultPoint point : rowResult.getResultPoints()) {
                    float x = attempt == 1 ? bitmap.getWidth() - 1 - point.getX() : point.getX();
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
                return new float[] {left, right};
            } catch (ReaderException ignored) {
                // Try the other direction, then give up on this row.
            }
        }
        return null;
    }

    /**
     * The rectangle around a 2D code's points. For a QR code the points are the centres of its
     * finder patterns, 3.5 modules inside the edges, so the box is widened by that much.
     */
    private static Rect twoDimensionalBox(Result result) {
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0) return null;
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point == null) continue;
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
            maxX = Math.max(maxX, point.getX());
            maxY = Math.max(maxY, point.getY());
        }
        float margin = 0;
        if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE && points.length >= 3) {
            // points: bottom-left, top-left, top-right finder centres; the smallest QR code has
            // 14 modules between two finder centres.
            float side = ResultPoint.distance(points[1], points[2]);
            margin = 3.5f * side / 14f;
        }
        return new Rect(Math.round(minX - margin), Math.round(minY - margin),
                Math.round(maxX + margin) + 1, Math.round(maxY + margin) + 1);
    }

    private static BarcodeFormat toZxing(int format) {
        switch (format) {
            case Barcode.FORMAT_CODE_128: return BarcodeFormat.CODE_128;
            case Barcode.FORMAT_CODE_39: return BarcodeFormat.CODE_39;
            case Barcode.FORMAT_CODE_93: return BarcodeFormat.CODE_93;
            case Barcode.FORMAT_CODABAR: return BarcodeFormat.CODABAR;
            case Barcode.FORMAT_DATA_MATRIX: return BarcodeFormat.DATA_MATRIX;
            case Barcode.FORMAT_EAN_13: return BarcodeFormat.EAN_13;
            case Barcode.FORMAT_EAN_8: return BarcodeFormat.EAN_8;
            case Barcode.FORMAT_ITF: return BarcodeFormat.ITF;
            case Barcode.FORMAT_QR_CODE: return BarcodeFormat.QR_CODE;
            case Barcode.FORMAT_UPC_A: return BarcodeFormat.UPC_A;
            case Barcode.FORMAT_UPC_E: return BarcodeFormat.UPC_E;
            case Barcode.FORMAT_PDF417: return BarcodeFormat.PDF_417;
            case Barcode.FORMAT_AZTEC: return BarcodeFormat.AZTEC;
            default: return null;
        }
    }
}
