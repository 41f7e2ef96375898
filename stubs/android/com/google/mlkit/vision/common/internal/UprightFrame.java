/*
 * Part of the ML Kit stand-ins (barcode and face detection): the pixels of an InputImage (which the
 * stand-in keeps as an upright Bitmap) as full-resolution Y, Cb and Cr planes (BT.601 full range),
 * the form both detectors read. Coordinates are those of the upright image, as ML Kit reports them.
 */
package com.google.mlkit.vision.common.internal;

import android.graphics.Bitmap;

import com.google.mlkit.vision.common.InputImage;

public final class UprightFrame {

    public final int width;
    public final int height;
    /** Luminance, one byte a pixel, row after row. */
    public final byte[] y;
    /** Blue-difference chroma, one byte a pixel. */
    public final byte[] cb;
    /** Red-difference chroma, one byte a pixel. */
    public final byte[] cr;

    private UprightFrame(int width, int height, byte[] y, byte[] cb, byte[] cr) {
        this.width = width;
        this.height = height;
        this.y = y;
        this.cb = cb;
        this.cr = cr;
    }

    public int luma(int x, int yy) {
        return y[yy * width + x] & 0xFF;
    }

    public int cb(int x, int yy) {
        return cb[yy * width + x] & 0xFF;
    }

    public int cr(int x, int yy) {
        return cr[yy * width + x] & 0xFF;
    }

    /** Reads the image's pixels; null when it holds none. */
    public static UprightFrame of(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] y = new byte[w * h];
        byte[] cb = new byte[w * h];
        byte[] cr = new byte[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            y[i] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
            cb[i] = (byte) clamp(Math.round(128 - 0.168736f * r - 0.331264f * g + 0.5f * b));
            cr[i] = (byte) clamp(Math.round(128 + 0.5f * r - 0.418688f * g - 0.081312f * b));
        }
        return new UprightFrame(w, h, y, cb, cr);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
