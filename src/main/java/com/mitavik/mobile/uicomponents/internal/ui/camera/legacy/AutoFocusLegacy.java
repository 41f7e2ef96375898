package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPreviewInfo;
import com.mitavik.mobile.uicomponents.internal.utils.Logger;

import java.util.Collections;
import java.util.List;

public class AutoFocusLegacy {

    public final Context mContext;

    public AutoFocusLegacy(Context context) {
        mContext = context;
    }

    /**
     * Sets the auto focus mode to AUTO on the specified camera.
     * <p>
     * For more detail see {@link Camera.Parameters#FOCUS_MODE_AUTO}
     *
     * @param camera The camera to set the auto focus on.
     */
    public void auto(@Nullable Camera camera) {
        // This is a no-op for a null camera, a null mode list, or a list without AUTO. The log
        // below fires only when AUTO is listed but hasAutoFocus is false.
        String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null && supportedFocusModes.contains(focusMode)) {
                if (hasAutoFocus(camera)) {
                    parameters.setFocusMode(focusMode);
                    camera.setParameters(parameters);
                } else {
                    Logger.i("AutoFocusLegacy", "Focus modes are not supported.");
                }
            }
        }
    }

    /**
     * This needs both the system autofocus feature and either the continuous-picture or auto mode.
     * Each call reads the camera parameters again.
     */
    public final boolean hasAutoFocus(Camera camera) {
        boolean hasAutoFocusFeature = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        if (hasAutoFocusFeature) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || modes.contains(Camera.Parameters.FOCUS_MODE_AUTO))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the focus area on the specified camera.
     *
     * @param camera The camera to set the area on.
     * @param area   The center of the area to use.
     *               {@link Camera.Parameters#getMaxNumFocusAreas()}
     */
    public void setFocusArea(@NonNull Camera camera, @NonNull CameraFeaturesCompat.Area area,
                             @NonNull CameraPreviewInfo previewInfo) {
        // A maximum of 0 means the camera accepts no focus areas, so nothing changes. Otherwise,
        // any existing areas are replaced by this single one.
        if (camera != null && camera.getParameters().getMaxNumFocusAreas() > 0) {
            // The area is converted using the preview orientation. Exceptions from setParameters
            // are not caught here and reach the caller.
            Camera.Area cameraArea = AreaLegacy.convertToCameraArea(area, previewInfo.getOrientation());
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusAreas(Collections.singletonList(cameraArea));
            camera.setParameters(parameters);
        }
    }
}
