/*
 * Forwards raw preview frames and captured images from a legacy Camera to a RawDataCallback that
 * can be swapped at any time. The constructor registers a buffer-based preview callback, so frames
 * arrive only in buffers that were first queued through addCallbackBuffer. While no callback is
 * set, frames and images are dropped.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy;

import android.hardware.Camera;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraRawDataProxy;

public class CameraRawDataProxyLegacy implements CameraRawDataProxy {

    @Nullable
    public RawDataCallback mRawDataCallback;

    public final Camera mCamera;

    public CameraRawDataProxyLegacy(Camera camera) {
        mCamera = camera;
        mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // The field is read once into a local so that a setRawDataCallback(null) arriving
                // between the null check and the call cannot cause a NullPointerException.
                RawDataCallback callback = mRawDataCallback;
                if (callback != null) {
                    callback.onRawData(data);
                }
            }
        });
    }

    @Override
    public void addCallbackBuffer(byte[] buffer) {
        mCamera.addCallbackBuffer(buffer);
    }

    @Override
    public void onImage(@NonNull Image image) {
        RawDataCallback callback = mRawDataCallback;
        if (callback != null) {
            callback.onImage(image);
        }
    }

    @Override
    public void setRawDataCallback(@Nullable RawDataCallback callback) {
        mRawDataCallback = callback;
    }
}
