/*
 * Part of the camera stand-in: the YUV_420_888 to ARGB conversion that CameraX's native library does for
 * ImageProxy.toBitmap(); the C stand-in of that library (stubs/native/image_processing_util_jni.c) hands it on here.
 */
package standin.camera;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public final class YuvBitmaps {

    private YuvBitmaps() {
    }

    /** Writes the width x height YUV planes (BT.601, full range) into the bitmap; 0 when done. */
    public static int convert(ByteBuffer y, int yRowStride, ByteBuffer u, int uRowStride, ByteBuffer v, int vRowStride,
            int yPixelStride, int uvPixelStride, Bitmap bitmap, int width, int height) {
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int luma = y.get(row * yRowStride + col * yPixelStride) & 0xFF;
                int chroma = (row / 2) * uRowStride + (col / 2) * uvPixelStride;
                int cb = (u.get(chroma) & 0xFF) - 128;
                int cr = (v.get((row / 2) * vRowStride + (col / 2) * uvPixelStride) & 0xFF) - 128;
                int r = clamp(luma + 1.402f * cr);
                int g = clamp(luma - 0.344136f * cb - 0.714136f * cr);
                int b = clamp(luma + 1.772f * cb);
                argb[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        return 0;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
