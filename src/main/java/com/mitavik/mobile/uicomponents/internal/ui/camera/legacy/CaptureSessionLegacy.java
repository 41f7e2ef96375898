/*
 * Runs legacy photo capture across two Handlers that both use this session as their
 * Handler.Callback: one on the main looper and one on a HandlerThread started in the constructor.
 * takePicture posts to the main thread. onPictureTaken records the frame and orientation and hands
 * the JPEG bytes to the background thread. onHandleStorePicture decodes the bytes there and posts
 * either a failure or a StoreInfo back to the main thread, and onHandlePictureStored wraps that
 * into a PhotoCaptureResult. All work is gated on mAlive: it starts false, alive() must be called
 * before capturing, and destroy() clears it again.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.mitavik.mobile.uicomponents.internal.ui.camera.CaptureInfo;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CaptureSession;
import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult;
import com.mitavik.mobile.uicomponents.internal.ui.camera.StoreInfo;
import com.mitavik.mobile.uicomponents.internal.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class CaptureSessionLegacy extends CaptureSession {

    private static final String TAG = "CaptureSessionLegacy";

    public final HandlerThread mBackgroundThread;

    public final Handler mBackgroundHandler;

    public final Handler mMainThreadHandler;

    public final CameraLegacy mCallback;

    public final AtomicBoolean mAlive;

    public int mOrientation;

    private int mCaptureOrientation;

    /**
     * A value of -1 means no frame has been accepted since the last takePicture().
     */
    public int mFrameNumber = -1;

    public CaptureSessionLegacy(CameraLegacy callback) {
        mCallback = callback;
        mBackgroundThread = new HandlerThread(TAG);
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper(), this);
        mMainThreadHandler = new Handler(Looper.getMainLooper(), this);
        mAlive = new AtomicBoolean(false);
    }

    public void alive() {
        mAlive.set(true);
    }

    public void destroy() {
        mAlive.set(false);
        // Only messages waiting on the background thread are removed here. Messages already queued
        // on the main thread still arrive, which is why the main-thread handlers check mAlive.
        mBackgroundHandler.removeCallbacksAndMessages(null);
        // Once the looper has quit, later posts to mBackgroundHandler are not delivered, so
        // calling alive() after destroy() leaves captures without a result.
        mBackgroundThread.quitSafely();
    }

    @Override
    @MainThread
    public void onHandleCaptureError() {
        // report capture error
        Logger.e(TAG, "Capture error");
        if (mAlive.get()) {
            // A failure is reported to the camera as a null result.
            mCallback.onCaptureFinished(null);
        }
    }

    @Override
    @MainThread
    public void onHandleCaptureResult(@NonNull PhotoCaptureResult result) {
        // events can still be queued after the session is destroyed
        if (mAlive.get()) {
            mCallback.onCaptureFinished(result);
        }
    }

    @Override
    @MainThread
    public void onHandlePictureStored(@NonNull StoreInfo info) {
        if (!mAlive.get()) {
            Logger.w(TAG, "Picture stored, but camera session is destroyed.");
            return;
        }
        // This uses the orientation recorded when the frame was taken.
        PhotoCaptureResult capture = new PhotoCaptureResult(info.bitmap, mCaptureOrientation, info.width, info.height);
        // The message is posted rather than delivered directly, so the result reaches the camera
        // in a later main-thread turn.
        Message.obtain(mMainThreadHandler, -1143079216, capture).sendToTarget();
    }

    @Override
    @WorkerThread
    public void onHandleStorePicture(@NonNull CaptureInfo info) {
        byte[] data = info.data;
        // The decode runs on the worker thread. A null bitmap is reported as a failure, and no
        // StoreInfo is created in that case.
        Bitmap rotatedBitmap = ByteArrayToRotatedBitmapKt.getBitmapFromByteArray(data);
        if (rotatedBitmap == null) {
            Message.obtain(mMainThreadHandler, -1160712179)
                    .sendToTarget();
            return;
        }
        // StoreInfo carries the dimensions of the decoded bitmap, not the camera's configured
        // size.
        Message.obtain(mMainThreadHandler, -1412567296,
                new StoreInfo(rotatedBitmap.getWidth(),
                        rotatedBitmap.getHeight(),
                        rotatedBitmap))
                .sendToTarget();
    }

    @Override
    @MainThread
    public void onHandleTakePicture() {
        if (mAlive.get()) {
            mCallback.takePicture();
        }
    }

    @MainThread
    public void onPictureTaken(byte[] data, int frameNumber) {
        // The duplicate check runs before the alive check. For example, if frame 5 arrives twice,
        // the second delivery is ignored.
        if (frameNumber == mFrameNumber) {
            Logger.i(TAG, "Same frame processed in both callbacks");
            return;
        }
        if (!mAlive.get()) {
            Logger.i(TAG, "Picture taken, but capture session is destroyed");
            return;
        }
        // The frame number is recorded only for frames that are accepted, so a frame dropped while
        // the session is not alive does not block a later delivery of the same frame.
        mFrameNumber = frameNumber;
        Logger.i(TAG, "Picture taken");
        // The orientation is snapshotted here so that a setOrientation() call made while decoding
        // is in progress does not change the result.
        mCaptureOrientation = mOrientation;
        CaptureInfo info = new CaptureInfo(mCaptureOrientation, data);
        Message.obtain(mBackgroundHandler, -791613427, info).sendToTarget();
    }

    /**
     * The new orientation affects only pictures accepted after this call.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @MainThread
    public void takePicture() {
        // Resetting the frame number even when the session is not alive makes sure the next frame
        // is never mistaken for a duplicate of the previous capture.
        mFrameNumber = -1;
        if (mAlive.get()) {
            Logger.i(TAG, "Take picture");
            Message.obtain(mMainThreadHandler, -1426006272).sendToTarget();
        }
    }

    /**
     * onCaptureFinished receives null when the capture failed.
     */
    public interface Callback {

        @MainThread
        void onCaptureFinished(@Nullable PhotoCaptureResult result);

        @MainThread
        void takePicture();
    }
}
