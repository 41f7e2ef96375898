/*
 * Collects camera settings through chained setters and then picks the camera implementation in
 * build(). The defaults are an HD preview and a UHD_4K photo resolution, with no callbacks, no
 * preview view and the flashlight off. build() chooses Camera2 only when the preferred resolution
 * is still UHD_4K after a device check, and CameraLegacy for any other value. The fields are
 * public, so callers can also set them directly instead of using the setters.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavik.mobile.uicomponents.internal.ui.camera.camera2.Camera2;
import com.mitavik.mobile.uicomponents.internal.ui.camera.legacy.CameraLegacy;
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTextureView;

public class CameraCompatBuilder {

    @NonNull
    public final Context mContext;

    @Nullable
    public CameraCompatCallbacks mCallbacks;

    @Nullable
    public ShutterCallbackCompat mShutterCallbackCompat;

    @Nullable
    public AutoFitTextureView mPreviewView;

    @NonNull
    public Resolution mPreferredResolution = Resolution.HD;

    @NonNull
    public Resolution mPhotoResolution = Resolution.UHD_4K;

    public boolean mIsFlashlightEnabled;

    public CameraCompatBuilder(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    public static CameraCompatBuilder with(@NonNull Context context) {
        return new CameraCompatBuilder(context);
    }

    @NonNull
    public CameraCompat build() {
        // A device where Camera2.isFullSupport fails cannot keep UHD_4K, so the builder drops it
        // to FULL_HD, which in turn selects CameraLegacy. This writes to the field itself, so any
        // later build() on the same builder also sees FULL_HD.
        if (mPreferredResolution == Resolution.UHD_4K && !Camera2.isFullSupport(mContext)) {
            mPreferredResolution = Resolution.FULL_HD;
        }
        // The fields are copied into locals so that the constructor below receives one consistent
        // set of values.
        CameraCompatCallbacks callbacks = mCallbacks;
        ShutterCallbackCompat shutterCallbackCompat = mShutterCallbackCompat;
        AutoFitTextureView previewView = mPreviewView;
        boolean isFlashlightEnabled = mIsFlashlightEnabled;
        Resolution preferredResolution = mPreferredResolution;
        Resolution photoResolution = mPhotoResolution;
        // UHD_4K is the only value that leads to Camera2. For example, the default HD goes to
        // CameraLegacy, and so does FULL_HD after the downgrade above.
        return (preferredResolution == Resolution.UHD_4K)
                ? new Camera2(mContext, callbacks, shutterCallbackCompat, previewView, isFlashlightEnabled, preferredResolution, photoResolution)
                : new CameraLegacy(mContext, callbacks, shutterCallbackCompat, previewView, isFlashlightEnabled, preferredResolution, photoResolution);
    }

    @NonNull
    public CameraCompatBuilder callbacks(@NonNull CameraCompatCallbacks callbacks) {
        mCallbacks = callbacks;
        return this;
    }

    @NonNull
    public CameraCompatBuilder flashlight(boolean enabled) {
        mIsFlashlightEnabled = enabled;
        return this;
    }

    @NonNull
    public CameraCompatBuilder photoResolution(@NonNull Resolution photoResolution) {
        mPhotoResolution = photoResolution;
        return this;
    }

    @NonNull
    public CameraCompatBuilder preferredResolution(@NonNull Resolution preferredResolution) {
        mPreferredResolution = preferredResolution;
        return this;
    }

    @NonNull
    public CameraCompatBuilder showPreviewOn(@NonNull AutoFitTextureView textureView) {
        mPreviewView = textureView;
        return this;
    }

    @NonNull
    public CameraCompatBuilder shutter(@Nullable ShutterCallbackCompat shutterCallbackCompat) {
        mShutterCallbackCompat = shutterCallbackCompat;
        return this;
    }
}
