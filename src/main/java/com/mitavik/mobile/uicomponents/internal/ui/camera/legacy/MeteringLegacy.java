package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy;

import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPreviewInfo;

import java.util.Collections;

/**
 * Stateless helper, so the method is static.
 */
public class MeteringLegacy {
    /**
     * Sets the metering area on the specified camera.
     *
     * @param camera      The camera to set the area on.
     * @param area        The center of the area to use.
     *                    {@link Camera.Parameters#getMaxNumMeteringAreas()}
     * @param previewInfo Information about preview area and frame of viewport
     */
    public static void setMeteringArea(@Nullable Camera camera, @NonNull CameraFeaturesCompat.Area area,
                                CameraPreviewInfo previewInfo) {
        // A null camera, or a maximum of 0 metering areas, leaves everything unchanged. Otherwise
        // previewInfo is dereferenced and must not be null, and any previous areas are replaced by
        // this one.
        if (camera != null && camera.getParameters().getMaxNumMeteringAreas() > 0) {
            Camera.Area cameraArea = AreaLegacy.convertToCameraArea(area, previewInfo.getOrientation());
            Camera.Parameters parameters = camera.getParameters();
            parameters.setMeteringAreas(Collections.singletonList(cameraArea));
            camera.setParameters(parameters);
        }
    }

}
