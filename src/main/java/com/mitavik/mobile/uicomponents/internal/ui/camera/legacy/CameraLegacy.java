/*
 * Drives the device's back-facing camera through the android.hardware.Camera API behind the
 * CameraCompat interface. open() finds and opens the camera, and the Dispatcher posts the outcome
 * to the main looper; its handler sets the focus mode, the flashlight and the picture size, then
 * binds the preview to the texture view, either at once or later through SurfaceListenerLegacy.
 * takePicture() runs the focus-and-shoot path directly. takePicture(sound, burstLimit) resets the
 * burst counters and hands off to CaptureSessionLegacy, whose results come back through
 * onCaptureFinished. Camera, preview and picture flags live in package-private fields that the
 * nested Dispatcher and the surface listener read and write.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.legacy;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.UtilsKt;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraCompat;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraCompatCallbacks;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFocusCallback;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPicturesTakenCallback;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPreviewInfo;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraRawDataProxy;
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraResolutionResolver;
import com.mitavik.mobile.uicomponents.internal.ui.camera.PhotoCaptureResult;
import com.mitavik.mobile.uicomponents.internal.ui.camera.Resolution;
import com.mitavik.mobile.uicomponents.internal.ui.camera.ShutterCallbackCompat;
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTextureView;
import com.mitavik.mobile.uicomponents.internal.utils.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CameraLegacy implements CameraCompat, CaptureSessionLegacy.Callback {
    private static final String TAG = "CameraLegacy";

    /**
     * mState moves from RELEASED to OPENING in open(), to OPENED in the main-thread handler, and
     * to ERROR when opening or setup fails; release() sets RELEASED from any state.
     */
    private static final int STATE_RELEASED = 0;
    private static final int STATE_OPENING = 1;
    private static final int STATE_OPENED = 2;
    private static final int STATE_ERROR = -1;

    // Messages posted to the main thread handler after an open attempt
    private static final int MSG_CAMERA_OPENED = 20000;
    private static final int MSG_ERROR_CAMERA_NOT_AVAILABLE = -10000;

    /**
     * Created once but attached to the texture view only after the camera opens, and detached
     * again in release().
     */
    private final SurfaceListenerLegacy mSurfaceListener = new SurfaceListenerLegacy(this);
    @NonNull
    private final Context mContext;
    @NonNull
    private final CameraCompatCallbacks mCallbacks;
    @Nullable
    private final ShutterCallbackCompat mShutterCallback;
    @NonNull
    private final AutoFitTextureView mTextureView;
    /**
     * Resolved once in the constructor. It is -1 when no back-facing camera exists, which open()
     * and hasCamera() check.
     */
    private final int mCameraId;
    private final FlashlightLegacy mFlashlight;
    private final AutoFocusLegacy mAutoFocus;
    private final Dispatcher mDispatcher;
    private final CaptureSessionLegacy mCaptureSession;
    private int mState = STATE_RELEASED;
    /**
     * Counts JPEGs delivered in the current burst. takePicture(boolean, int) resets it to 0, and
     * mJpegCallback compares it with mBurstLimit after each shot.
     */
    private final AtomicInteger mFrameNumber = new AtomicInteger(0);
    /**
     * Set by takePictureInternal and kept true for the whole burst. It makes mAutoFocusCallback
     * shoot instead of reporting to mFocusCallback, and the surface listener runs a deferred shot
     * only while it is set.
     */
    boolean mTakePictureRequested;
    private int mBurstLimit;
    /**
     * Cleared whenever the preview is (re)started and set again by the surface listener on the
     * next drawn frame. takePictureInternal defers the shot while it is false.
     */
    boolean mPreviewAvailable;
    /**
     * Package-private so the Dispatcher and the surface listener can use it. It is null before the
     * open completes and after release().
     */
    Camera mCamera;
    private CameraRawDataProxyLegacy mCameraRawDataProxy;
    @Nullable
    private CameraFocusCallback mFocusCallback;
    /**
     * Replaced through copy() rather than mutated. setupOptimalPreviewSize fills the preview size,
     * configureTransform fills the orientation, and setupOutputPictureSize fills the photo size.
     */
    private CameraPreviewInfo mCameraPreviewInfo = new CameraPreviewInfo();

    private boolean mIsFlashlightEnabled;
    /**
     * Marks a shot deferred to the next preview frame. It is set when the preview is not yet shown
     * or when starting auto focus throws, and the surface listener consumes it.
     */
    boolean mTakePictureOnPreview;
    private CameraPicturesTakenCallback cameraPicturesTakenCallback = null;
    private boolean mIsTakingPicture;
    private boolean mIsCameraReady;
    private final Resolution mPreferredResolution;

    /**
     * Cancels the pending timeout first, so a timed-out focus cannot fire a second time. A pending
     * shot is taken whether or not focus succeeded.
     */
    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Logger.i(TAG, "Auto focus: " + success);
            mDispatcher.removeCallback(mAutoFocusTimeoutCallback);
            if (mTakePictureRequested) {
                onReadyToTakePicture();
            } else {
                if (mFocusCallback != null) {
                    mFocusCallback.onAutoFocus(success);
                }
            }
        }
    };
    /**
     * Posted 1.5 s ahead by takePictureInternal. It feeds a failed focus result into the normal
     * callback, so the shot still happens when the camera never reports focus; the state check
     * skips this once the camera is no longer open.
     */
    private final Runnable mAutoFocusTimeoutCallback = new Runnable() {
        @Override
        public void run() {
            Logger.w(TAG, "Auto focus timeout.");
            if (mState == STATE_OPENED) {
                mAutoFocusCallback.onAutoFocus(false, mCamera);
            }
        }
    };
    /**
     * Posted between burst shots. Later shots call onReadyToTakePicture directly and skip auto
     * focus.
     */
    private final Runnable mTakePictureRunnable = new Runnable() {
        @Override
        public void run() {
            onReadyToTakePicture();
        }
    };
    private final Camera.ShutterCallback mCameraShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            if (mShutterCallback != null) {
                mShutterCallback.onShutter();
            }
        }
    };

    /**
     * The preview stops after takePicture, so while the camera is open it is restarted and
     * mPreviewAvailable is cleared. The frame number is passed before incrementing, so the first
     * shot is 0. With burstLimit 3, shots 0, 1 and 2 are taken; after the third the count reaches
     * 3 >= 3, which clears the request, and in every earlier case another shot is posted 300 ms
     * later.
     */
    private final Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            AtomicInteger frameNumber = mFrameNumber;
            if (mState == STATE_OPENED) {
                mPreviewAvailable = false;
                mCamera.startPreview();
            }
            mCaptureSession.onPictureTaken(data, frameNumber.get());
            if (frameNumber.incrementAndGet() >= mBurstLimit) {
                mTakePictureRequested = false;
            } else {
                mDispatcher.postDelayed(mTakePictureRunnable, 300);
            }
        }
    };

    /**
     * Only looks up the camera id and builds helpers; nothing is opened until open().
     */
    public CameraLegacy(@NonNull Context context, @NonNull CameraCompatCallbacks callbacks,
            @Nullable ShutterCallbackCompat shutterCallback, @NonNull AutoFitTextureView textureView,
            boolean isFlashlightEnabled, Resolution preferredResolution, Resolution resolution) {
        mContext = context;
        mCallbacks = callbacks;
        mShutterCallback = shutterCallback;
        mTextureView = textureView;
        mIsFlashlightEnabled = isFlashlightEnabled;
        mCameraId = getBackFacingCameraId();
        mFlashlight = new FlashlightLegacy(this.mContext);
        mAutoFocus = new AutoFocusLegacy(this.mContext);
        mDispatcher = new Dispatcher(this);
        mCaptureSession = new CaptureSessionLegacy(this);
        mPreferredResolution = preferredResolution;
    }

    /**
     * Keeps the list order, one Size per Camera.Size, for CameraResolutionResolver.
     */
    private static android.util.Size[] convertSizes(List<Camera.Size> sizes) {
        android.util.Size[] result = new android.util.Size[sizes.size()];
        for (int i = 0; i < sizes.size(); i++) {
            result[i] = new android.util.Size(sizes.get(i).width, sizes.get(i).height);
        }
        return result;
    }

    /**
     * Returns the first index reporting CAMERA_FACING_BACK, or -1 when there is none, including
     * when there are zero cameras.
     */
    private int getBackFacingCameraId() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Passes only the shutter and JPEG callbacks, so raw and postview data are not requested. A
     * RuntimeException from takePicture is reported as error -100 and ends the taking state.
     */
    private void onReadyToTakePicture() {
        try {
            mCamera.takePicture(mCameraShutterCallback, null, null, mJpegCallback);
        } catch (RuntimeException e) {
            mIsTakingPicture = false;
            mCallbacks.onCameraError(-100);
        }
    }

    /**
     * Has three outcomes. With no preview frame yet, the shot is deferred to the surface listener.
     * With auto focus, a timeout is armed and focus starts, and the shot follows in
     * mAutoFocusCallback. Otherwise the shot is taken at once.
     */
    void takePictureInternal() {
        Logger.i(TAG, "Take picture internal");
        mTakePictureRequested = true;
        if (mPreviewAvailable) {
            if (mAutoFocus.hasAutoFocus(mCamera)) {
                // Posted before autoFocus starts, so the callback's removeCallback can cancel it;
                // if focus never reports back, the timeout still triggers the shot.
                mDispatcher.postDelayed(mAutoFocusTimeoutCallback, 1500L);
                safeAutoFocus(CameraFeaturesCompat.Area.FULL_AREA);
            } else {
                onReadyToTakePicture();
            }
        } else {
            Logger.i(TAG, "Schedule take picture");
            mTakePictureOnPreview = true;
        }
    }

    /**
     * Does nothing while opening or opened, and retries from RELEASED or ERROR. Camera.open runs
     * on the calling thread inside Dispatcher.openCamera, and only the result handling moves to
     * the main looper.
     */
    @Override
    public void open() {
        if (mCameraId < 0) {
            Logger.w(TAG, "Device haven't back-facing camera.");
            mIsCameraReady = false;
            mCallbacks.onBackFacingCameraNotFound();
            return;
        }
        if (mState != STATE_OPENING && mState != STATE_OPENED) {
            Logger.i(TAG, "Open camera device");
            mState = STATE_OPENING;
            mDispatcher.openCamera(mCameraId);
        }
    }

    /**
     * Turns the flashlight off before stopping the preview. mIsFlashlightEnabled is kept, so
     * resume() can turn it back on.
     */
    @Override
    public void pause() {
        if (mCamera != null) {
            mFlashlight.turnOff(mCamera);
            mCamera.stopPreview();
        }
    }

    @Override
    public void resume() {
        if (mCamera != null) {
            mCamera.startPreview();
            if (mIsFlashlightEnabled) {
                mFlashlight.turnOn(mCamera);
            }
        }
    }

    /**
     * Releases the camera first, then tears down the capture session.
     */
    @Override
    public void destroy() {
        release();
        mCaptureSession.destroy();
    }

    @Override
    public boolean isFlashlightEnabled() {
        return mFlashlight.isFlashlightEnabled();
    }

    /**
     * Ignored unless the camera is open, so the stored preference is not updated either. The
     * handler calls this right after setting OPENED to apply the constructor's value.
     */
    @Override
    public void setFlashlightEnabled(boolean enabled) {
        if (mState != STATE_OPENED) {
            return;
        }
        mIsFlashlightEnabled = enabled;
        if (enabled) {
            mFlashlight.turnOn(mCamera);
        } else {
            mFlashlight.turnOff(mCamera);
        }
    }

    @Override
    public boolean hasFlashlight() {
        return mState == STATE_OPENED && mFlashlight.isAvailable(mCamera);
    }

    /**
     * Switches to auto focus mode and cancels any focus in progress, ignoring failures, before
     * starting a new one on the area. No timeout is armed here, and the result goes to
     * mFocusCallback unless a shot is pending.
     */
    @Override
    public void focus(@NonNull CameraFeaturesCompat.Area area) {
        mAutoFocus.auto(mCamera);
        Logger.i(TAG, "Safe cancel auto focus camera");
        try {
            mCamera.cancelAutoFocus();
        } catch (RuntimeException ignored) {
        }
        safeAutoFocus(area);
    }

    @Override
    public void setMeteringArea(@NonNull CameraFeaturesCompat.Area area) {
        MeteringLegacy.setMeteringArea(mCamera, area, mCameraPreviewInfo);
    }

    @Override
    public boolean hasCamera() {
        return mCameraId >= 0;
    }

    @Override
    public void setFocusCallback(@Nullable CameraFocusCallback callback) {
        mFocusCallback = callback;
    }

    /**
     * Ignored unless the camera is open.
     */
    @Override
    public void takePicture() {
        if (mState == STATE_OPENED) {
            takePictureInternal();
        }
    }

    /**
     * State is set first, so a main-thread message still pending is ignored. Pending timeout and
     * burst runnables are removed so they cannot act after release, and the listener is detached
     * so no surface callback reaches a null camera. A second call finds mCamera null and only
     * resets the flags.
     */
    @Override
    public void release() {
        mState = STATE_RELEASED;
        mDispatcher.removeCallback(mAutoFocusTimeoutCallback);
        mDispatcher.removeCallback(mTakePictureRunnable);
        mTextureView.setSurfaceTextureListener(null);
        if (mCamera != null) {
            Logger.i(TAG, "Release camera device");
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        mCameraRawDataProxy = null;
        mPreviewAvailable = false;
        mIsTakingPicture = false;
    }

    /**
     * With a limit of 0, the next JPEG callback sees a count >= 0 and clears the request instead
     * of posting another shot.
     */
    @Override
    public void stopTakingPicture() {
        mBurstLimit = 0;
    }

    @NonNull
    @Override
    public CameraPreviewInfo getCameraPreviewInfo() throws IllegalStateException {
        // Throws until the camera has been opened.
        if (mCamera == null || mCameraPreviewInfo == null) {
            throw new IllegalStateException("Camera is not ready");
        }
        return mCameraPreviewInfo;
    }

    @Override
    public void setPicturesTakenCallback(@NonNull CameraPicturesTakenCallback cameraPicturesTakenCallback) {
        this.cameraPicturesTakenCallback = cameraPicturesTakenCallback;
    }

    @Override
    public void removePicturesTakenCallback() {
        this.cameraPicturesTakenCallback = null;
    }

    /**
     * A null result is reported as error -100. A non-null result is forwarded only if a callback
     * is set, and is dropped otherwise. In either case the taking state ends.
     */
    @Override
    public void onCaptureFinished(@Nullable PhotoCaptureResult photoCaptureResult) {
        if (photoCaptureResult == null) {
            mCallbacks.onCameraError(-100);
        } else if (cameraPicturesTakenCallback != null) {
            cameraPicturesTakenCallback.onPicturesTaken(photoCaptureResult);
        }
        mIsTakingPicture = false;
    }

    @NonNull
    @Override
    public CameraRawDataProxy getRawDataProxy() throws IllegalStateException {
        if (mCamera == null) {
            throw new IllegalStateException("Camera is not ready");
        }
        // Created lazily and cached for the current Camera. release() drops it, so the next open
        // gets a proxy bound to the new camera.
        if (mCameraRawDataProxy == null) {
            mCameraRawDataProxy = new CameraRawDataProxyLegacy(mCamera);
        }
        return mCameraRawDataProxy;
    }

    @Override
    public boolean isTakingPicture() {
        return mIsTakingPicture;
    }

    @Override
    public boolean isCameraReady() {
        return mIsCameraReady;
    }

    /**
     * Reached from the open handler when the view already has a surface, or otherwise from the
     * surface listener. The texture and preview size must be set before configureTransform reads
     * getPreviewSize, and startPreview comes last. An IOException from setPreviewTexture becomes
     * error -2 and leaves the camera not ready.
     */
    void onPreviewSurfaceAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        final CameraCompatCallbacks callbacks = mCallbacks;
        try {
            mCamera.setPreviewTexture(surfaceTexture);
            setupOptimalPreviewSize();
            configureTransform(width, height);
            mPreviewAvailable = false;
            mCamera.startPreview();
            mIsCameraReady = true;
            callbacks.onCameraReady();
        } catch (IOException e) {
            Logger.e(TAG, "Failed to set preview surface.", e);
            mIsCameraReady = false;
            callbacks.onCameraError(-2);
        }
    }

    private void configureTransform(int viewWidth, int viewHeight) {
        SurfaceTexture surfaceTexture = mTextureView.getSurfaceTexture();
        surfaceTexture.setDefaultBufferSize(viewWidth, viewHeight);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        final WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final int rotation = manager.getDefaultDisplay().getRotation();
        final int degrees = RotationLegacy.ORIENTATIONS.get(rotation);
        // Display orientation is the sensor orientation minus the display rotation in degrees,
        // normalized by UtilsKt.normalizeAngle. It is stored in the preview info and passed to the
        // capture session.
        final int result = UtilsKt.normalizeAngle(info.orientation - degrees);
        mCameraPreviewInfo = mCameraPreviewInfo.copy(mCameraPreviewInfo.getWidth(), mCameraPreviewInfo.getHeight(), result,
                mCameraPreviewInfo.getPhotoWidth(), mCameraPreviewInfo.getPhotoHeight());
        mCaptureSession.setOrientation(result);

        final Camera.Parameters parameters = mCamera.getParameters();
        mCamera.setDisplayOrientation(result);
        final Camera.Size previewSize = parameters.getPreviewSize();
        int previewWidth = previewSize.width;
        int previewHeight = previewSize.height;
        // The preview size is reported landscape, so it is swapped to match the view. For a
        // 1080x1920 portrait view and a 1920x1080 preview, the width exceeds the height without a
        // landscape view, so the ratio becomes 1080:1920.
        final boolean swappedDimensions = viewWidth > viewHeight;
        if (swappedDimensions && previewWidth < previewHeight || !swappedDimensions && previewWidth > previewHeight) {
            int tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
        }

        Logger.i(TAG, "View width=" + viewWidth + "; view height=" + viewHeight);
        Logger.i(TAG, "Preview width=" + previewWidth + "; preview height=" + previewHeight);
        mTextureView.setAspectRatio((int) (previewWidth + 0.5f), (int) (previewHeight + 0.5f));
    }

    /**
     * Returns without changes unless the camera is open, or when no preview sizes are listed. The
     * resolver picks from all supported sizes against the preferred resolution, and the result
     * goes into both the preview info and the camera parameters.
     */
    private void setupOptimalPreviewSize() {
        if (mState != STATE_OPENED) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        if (sizes.isEmpty()) {
            Logger.w(TAG, "No suitable preview sizes available");
            return;
        }
        Size previewSize =
                CameraResolutionResolver.getOptimalPreviewSize(new Size(mPreferredResolution.getWidth(), mPreferredResolution.getHeight()),
                        convertSizes(sizes));

        Logger.i(TAG, "Set preview size to " + previewSize.getWidth() + "x" + previewSize.getHeight());

        mCameraPreviewInfo = mCameraPreviewInfo.copy(previewSize.getWidth(), previewSize.getHeight(), mCameraPreviewInfo.getOrientation(), mCameraPreviewInfo.getPhotoWidth(),
                mCameraPreviewInfo.getPhotoHeight());
        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        mCamera.setParameters(parameters);
    }

    /**
     * Uses the same resolver on the supported picture sizes. The choice is stored as the photo
     * size in the preview info, and the output format is set to JPEG.
     */
    private void setupOutputPictureSize() {
        final int format = ImageFormat.JPEG;
        final Camera.Parameters parameters = mCamera.getParameters();
        final List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        Size previewSize =
                CameraResolutionResolver.getOptimalPreviewSize(new Size(mPreferredResolution.getWidth(), mPreferredResolution.getHeight()),
                        convertSizes(sizes));
        mCameraPreviewInfo = mCameraPreviewInfo.copy(mCameraPreviewInfo.getWidth(), mCameraPreviewInfo.getHeight(), mCameraPreviewInfo.getOrientation(),
                previewSize.getWidth(), previewSize.getHeight());

        parameters.setPictureSize(previewSize.getWidth(), previewSize.getHeight());
        parameters.setPictureFormat(format);
        Logger.i(TAG, "Set camera output to [w=" + previewSize.getWidth() + "; h=" + previewSize.getHeight() + "]");
        mCamera.setParameters(parameters);
    }

    /**
     * If setting the area or starting focus throws, the timeout is cancelled and the shot is
     * deferred to the next preview frame. The surface listener shoots only when a request is
     * pending, so a failure from focus() alone takes no picture.
     */
    private void safeAutoFocus(CameraFeaturesCompat.Area area) {
        Logger.i(TAG, "Safe auto focus camera");
        try {
            mAutoFocus.setFocusArea(mCamera, area, mCameraPreviewInfo);
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (RuntimeException e) {
            Logger.e(TAG, "Failed to auto focus", e);
            mDispatcher.removeCallback(mAutoFocusTimeoutCallback);
            Logger.i(TAG, "Schedule take picture");
            mTakePictureOnPreview = true;
        }
    }

    /**
     * Resets the burst limit and counter before handing off to the capture session.
     * mIsTakingPicture stays true until onCaptureFinished or a takePicture failure clears it.
     */
    @Override
    public void takePicture(boolean isShutterSound, int burstLimit) {
        mIsTakingPicture = true;
        mBurstLimit = burstLimit;
        mFrameNumber.set(0);
        mCamera.enableShutterSound(isShutterSound);
        mCaptureSession.takePicture();
    }

    /**
     * Moves open results and timed runnables onto a handler on the main looper, so post-open setup
     * and timeouts run on the main thread.
     */
    private static class Dispatcher implements Handler.Callback {
        private final CameraLegacy legacy;
        private final Handler mMainThreadHandler;

        Dispatcher(CameraLegacy legacy) {
            this.legacy = legacy;
            mMainThreadHandler = new Handler(Looper.getMainLooper(), this);
        }

        /**
         * Any exception from Camera.open leaves mCamera null and posts the not-available message
         * instead of the opened one.
         */
        void openCamera(int cameraId) {
            try {
                legacy.mCamera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                Logger.e(TAG, e.getMessage(), e);
                legacy.mCamera = null;
            } catch (Exception e) {
                Logger.e(TAG, "Camera is not available.", e);
                legacy.mCamera = null;
            }

            if (legacy.mCamera != null) {
                mMainThreadHandler.sendEmptyMessage(MSG_CAMERA_OPENED);
            } else {
                mMainThreadHandler.sendEmptyMessage(MSG_ERROR_CAMERA_NOT_AVAILABLE);
            }
        }

        void removeCallback(Runnable runnable) {
            mMainThreadHandler.removeCallbacks(runnable);
        }

        void postDelayed(Runnable runnable, long delayMillis) {
            mMainThreadHandler.postDelayed(runnable, delayMillis);
        }

        /**
         * Returns false for unknown codes, so the handler does not treat them as handled.
         */
        @Override
        public boolean handleMessage(Message message) {
            final CameraLegacy legacy = this.legacy;
            final CameraCompatCallbacks callbacks = legacy.mCallbacks;
            switch (message.what) {
                case MSG_ERROR_CAMERA_NOT_AVAILABLE: {
                    // An error arriving after release() is ignored.
                    if (legacy.mState != STATE_RELEASED) {
                        legacy.mState = STATE_ERROR;
                        legacy.mIsCameraReady = false;
                        callbacks.onCameraError(-1);
                    }
                    break;
                }
                case MSG_CAMERA_OPENED: {
                    // release() ran after the open, so setup is skipped.
                    if (legacy.mState == STATE_RELEASED) {
                        return true;
                    }
                    final AutoFitTextureView textureView = legacy.mTextureView;
                    Logger.i(TAG, "Camera opened");

                    try {
                        // Set before setFlashlightEnabled and setupOptimalPreviewSize, which both
                        // return early unless the camera is open.
                        legacy.mState = STATE_OPENED;
                        legacy.setFlashlightEnabled(legacy.mIsFlashlightEnabled);
                        final AutoFocusLegacy autoFocus = legacy.mAutoFocus;
                        final Camera camera = legacy.mCamera;
                        boolean continuousPictureSupported = false;
                        if (camera != null) {
                            List<String> focusModes = camera.getParameters().getSupportedFocusModes();
                            continuousPictureSupported = focusModes != null
                                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        }
                        // Continuous-picture focus is used only when the camera lists it and
                        // AutoFocusLegacy reports auto focus support.
                        if (continuousPictureSupported) {
                            if (autoFocus.hasAutoFocus(camera)) {
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                camera.setParameters(parameters);
                            } else {
                                Logger.i("AutoFocusLegacy", "Focus modes are not supported.");
                            }
                        }
                        legacy.setupOutputPictureSize();
                        // A surface that already exists gets no onSurfaceTextureAvailable once the
                        // listener is attached, so it is bound here first.
                        if (textureView.isAvailable()) {
                            legacy.onPreviewSurfaceAvailable(textureView.getSurfaceTexture(),
                                    textureView.getMeasuredWidth(), textureView.getMeasuredHeight());
                        }
                        textureView.setSurfaceTextureListener(legacy.mSurfaceListener);
                        legacy.mCaptureSession.alive();
                    } catch (RuntimeException e) {
                        Logger.e(TAG, "Camera initialization error", e);
                        legacy.release();
                        legacy.mState = STATE_ERROR;
                        legacy.mIsCameraReady = false;
                        callbacks.onCameraError(-1);
                    }

                    break;
                }
                default:
                    return false;
            }

            return true;
        }
    }
}
