/*
 * Checks whether a legacy Camera has a usable flash and switches its flash mode through
 * Camera.Parameters. mIsFlashlightEnabled records the last state that was requested, not whether
 * the camera accepted it. setFlashMode returns false when the flash is unavailable or when
 * applying the parameters throws.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavik.mobile.uicomponents.internal.utils.Logger;

import java.util.List;

public class FlashlightLegacy {

    public final Context mContext;

    public boolean mIsFlashlightEnabled = false;

    public FlashlightLegacy(Context context) {
        mContext = context;
    }

    public boolean isAvailable(@Nullable Camera camera) {
        if (camera == null) {
            // without a camera the flash is not available
            return false;
        }

        // When the system camera-flash feature is present, the parameters are not inspected at
        // all.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return true;
        }

        Camera.Parameters params = camera.getParameters();
        // An empty or null current flash mode is treated as having no flash.
        if (TextUtils.isEmpty(params.getFlashMode())) {
            return false;
        }
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        // Only a list with exactly one entry is examined. If that entry is "off", the method
        // returns false. A null list, or a list with two or more entries, gives a null mode, and
        // that counts as available.
        String mode = (supportedFlashModes != null && supportedFlashModes.size() == 1) ?
                supportedFlashModes.get(0) : null;

        return !TextUtils.equals(mode, Camera.Parameters.FLASH_MODE_OFF);
    }

    public boolean isFlashlightEnabled() {
        return mIsFlashlightEnabled;
    }

    public final boolean setFlashMode(Camera camera, @NonNull String mode) {
        if (isAvailable(camera)) {
            try {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(mode);
                camera.setParameters(params);
                return true;
            } catch (RuntimeException e) {
                Logger.e("FlashlightLegacy", "Failed to set flashlight mode.", e);
            }
        } else {
            Logger.i("FlashlightLegacy", "Flashlight is not available.");
        }
        return false;
    }

    public boolean turnOff(@NonNull Camera camera) {
        // The flag is set before the attempt, so it stays false even if switching the flash off
        // fails.
        mIsFlashlightEnabled = false;
        return setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    public boolean turnOn(@NonNull Camera camera) {
        mIsFlashlightEnabled = true;
        // With a null camera the torch check is skipped. setFlashMode then finds the flash
        // unavailable and returns false, although the flag has already been set to true.
        if (camera != null) {
            List<String> supportedModes = camera.getParameters().getSupportedFlashModes();
            if (supportedModes != null && supportedModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                // Torch mode is preferred, and FLASH_MODE_ON is used only when the camera does not
                // list torch.
                return setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
            }
        }
        return setFlashMode(camera, Camera.Parameters.FLASH_MODE_ON);
    }
}
