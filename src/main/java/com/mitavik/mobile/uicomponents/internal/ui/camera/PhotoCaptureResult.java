package com.mitavik.mobile.uicomponents.internal.ui.camera;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Immutable capture result. Width and height are passed in separately and are not checked against
 * the bitmap.
 */
public class PhotoCaptureResult {

    public final Bitmap bitmap;

    public final int orientation;

    public final int width;

    public final int height;

    /**
     * In CaptureSessionLegacy, width and height come from the decoded bitmap, and orientation from
     * the session's current orientation.
     */
    public PhotoCaptureResult(@NonNull Bitmap bitmap, int orientation, int width, int height) {
        this.bitmap = bitmap;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
    }

    /**
     * Allow to get the captured image in bitmap (it could be very big).
     *
     * @return captured bitmap
     */
    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return image orientation
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * @return image width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return image height
     */
    public int getHeight() {
        return height;
    }
}
