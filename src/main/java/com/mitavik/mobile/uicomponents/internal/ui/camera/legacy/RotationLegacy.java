/*
 * Maps Surface rotation constants to degrees, so a display rotation can be looked up as an angle.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy;

import android.util.SparseIntArray;
import android.view.Surface;

/**
 * Display rotation constants in degrees.
 */
final class RotationLegacy {
    static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 0);
        ORIENTATIONS.append(Surface.ROTATION_90, 90);
        ORIENTATIONS.append(Surface.ROTATION_180, 180);
        ORIENTATIONS.append(Surface.ROTATION_270, 270);
    }

    /**
     * No instances; only the static table is used.
     */
    private RotationLegacy() {
    }
}
