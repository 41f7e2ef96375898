/*
 * Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common): the detectors of ML Kit are
 * native Android code that does not load on the JVM, so this image holder, with the detectors of
 * the barcode and face stand-ins, is written here. Only the members that the app calls are here.
 * Unlike ML Kit's, it keeps every image as an upright Bitmap: a camera frame (android.media.Image in
 * YUV_420_888, or JPEG) is converted to ARGB pixels in plain Java and turned by its rotation at
 * once, so getMediaImage() is null and the rotation 0. (Android's own YUV-to-JPEG path, YuvImage,
 * is native code that does nothing under Robolectric, so callers that convert a media image
 * themselves would get no picture; with the bitmap they get the frame.)
 */
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.Image;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class InputImage {

    private final Bitmap bitmap;

    private InputImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** A camera frame; rotationDegrees turns it clockwise to upright. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (rotationDegrees % 90 != 0) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported.");
        }
        if (image.getFormat() == ImageFormat.JPEG) {
            // As ML Kit does, a JPEG frame is decoded into a bitmap.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer().duplicate();
            buffer.rewind();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            return new InputImage(rotate(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), rotationDegrees));
        }
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Only JPEG and YUV_420_888 are supported now");
        }
        return new InputImage(uprightBitmap(image, rotationDegrees));
    }

    /**
     * Reads the picture at uri into an upright bitmap: its EXIF orientation is applied, as ML Kit
     * does.
     */
    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        Bitmap decoded;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            if (stream == null) throw new IOException("Cannot open " + uri);
            decoded = BitmapFactory.decodeStream(stream);
        }
        if (decoded == null) throw new IOException("Not an image: " + uri);
        int degrees = 0;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            if (stream != null) {
                degrees = new ExifInterface(stream).getRotationDegrees();
            }
        } catch (IOException ignored) {
            // No EXIF: the picture is taken as upright.
        }
        return new InputImage(rotate(decoded, degrees));
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** YUV_420_888 to ARGB (BT.601 full range), turned clockwise by rotationDegrees. */
    private static Bitmap uprightBitmap(Image image, int rotationDegrees) {
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer().duplicate();
        ByteBuffer u = planes[1].getBuffer().duplicate();
        ByteBuffer v = planes[2].getBuffer().duplicate();
        int degrees = ((rotationDegrees % 360) + 360) % 360;
        boolean swap = degrees == 90 || degrees == 270;
        int nw = swap ? h : w;
        int nh = swap ? w : h;
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int luma = sample(y, row * planes[0].getRowStride() + col * planes[0].getPixelStride());
                int cb = sample(u, (row / 2) * planes[1].getRowStride() + (col / 2) * planes[1].getPixelStride()) - 128;
                int cr = sample(v, (row / 2) * planes[2].getRowStride() + (col / 2) * planes[2].getPixelStride()) - 128;
                int r = clamp(Math.round(luma + 1.402f * cr));
                int g = clamp(Math.round(luma - 0.344136f * cb - 0.714136f * cr));
                int b = clamp(Math.round(luma + 1.772f * cb));
                int x;
                int yy;
                if (degrees == 90) {
                    x = h - 1 - row;
                    yy = col;
                } else if (degrees == 180) {
                    x = w - 1 - col;
                    yy = h - 1 - row;
                } else if (degrees == 270) {
                    x = row;
                    yy = w - 1 - col;
                } else {
                    x = col;
                    yy = row;
                }
                argb[yy * nw + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, nw, nh, Bitmap.Config.ARGB_8888);
    }

    private static int sample(ByteBuffer buffer, int index) {
        return index < buffer.limit() ? buffer.get(index) & 0xFF : 128;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** Null: frames are kept as upright bitmaps (see the top of this file). */
    public Image getMediaImage() {
        return null;
    }

    /** The NV21 buffer of a buffer-built image; no caller builds one, so null. */
    public ByteBuffer getByteBuffer() {
        return null;
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    /** 0: the bitmap is upright already. */
    public int getRotationDegrees() {
        return 0;
    }
}
