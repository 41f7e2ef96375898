/*
 * Forwards TextureView surface events to CameraLegacy. A new surface binds the camera preview, and
 * each drawn frame marks the preview as running, which releases a picture request that was
 * deferred until then. Size changes are ignored, and returning true on destruction lets the view
 * free the texture.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.mitavik.mobile.uicomponents.internal.utils.Logger;

final class SurfaceListenerLegacy implements TextureView.SurfaceTextureListener {

    private final CameraLegacy owner;

    SurfaceListenerLegacy(CameraLegacy owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        owner.onPreviewSurfaceAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // nothing to do here
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    /**
     * On the first frame after a (re)start, a stale focus is cancelled unless a deferred shot is
     * waiting. A deferred shot then runs only if a request is still pending, because failures in
     * focus() also set the deferral flag.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        final CameraLegacy camera = owner;
        if (!camera.mPreviewAvailable) {
            Logger.i("CameraLegacy", "Preview is available");
            if (!camera.mTakePictureOnPreview) {
                Logger.i("CameraLegacy", "Safe cancel auto focus camera");
                try {
                    camera.mCamera.cancelAutoFocus();
                } catch (RuntimeException ignored) {
                }
            }
        }
        camera.mPreviewAvailable = true;
        if (camera.mTakePictureOnPreview) {
            Logger.i("CameraLegacy", "Postponed take picture");
            camera.mTakePictureOnPreview = false;
            if (camera.mTakePictureRequested) {
                camera.takePictureInternal();
            }
        }
    }
}
