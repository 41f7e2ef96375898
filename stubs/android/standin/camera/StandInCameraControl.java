/*
 * Part of the camera stand-in: CameraX's CameraControlInternal for StandInCamera. Still-capture
 * requests are answered with a picture from FrameSource; torch, zoom, focus and exposure requests
 * succeed and change nothing (the stand-in device has no such parts).
 */
package standin.camera;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

final class StandInCameraControl implements CameraControlInternal {

    private final StandInCamera camera;
    private int flashMode = ImageCapture.FLASH_MODE_OFF;
    private boolean zslDisabled;
    private MutableOptionsBundle interopConfig = MutableOptionsBundle.create();

    StandInCameraControl(StandInCamera camera) {
        this.camera = camera;
    }

    @Override
    public ListenableFuture<List<Void>> submitStillCaptureRequests(List<CaptureConfig> captureConfigs,
                                                                   int captureMode, int flashType) {
        List<Void> done = new ArrayList<>();
        for (CaptureConfig config : captureConfigs) {
            boolean taken = false;
            int rotation = config.getImplementationOptions()
                    .retrieveOption(CaptureConfig.OPTION_ROTATION, camera.sensorRotationDegrees());
            for (DeferrableSurface surface : config.getSurfaces()) {
                taken |= camera.takePicture(surface, config.getTagBundle(), rotation);
            }
            if (!taken) {
                return Futures.immediateFailedFuture(new ImageCaptureException(
                        ImageCapture.ERROR_CAPTURE_FAILED,
                        "The stand-in camera has no picture: set " + FrameSource.FRAMES, null));
            }
            done.add(null);
        }
        return Futures.immediateFuture(done);
    }

    @Override
    public int getFlashMode() {
        return flashMode;
    }

    @Override
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    @Override
    public void addZslConfig(SessionConfig.Builder sessionConfigBuilder) {
        // No zero-shutter-lag path on the stand-in device.
    }

    @Override
    public void clearZslConfig() {
        // No zero-shutter-lag path on the stand-in device.
    }

    @Override
    public void setZslDisabledByUserCaseConfig(boolean disabled) {
        zslDisabled = disabled;
    }

    @Override
    public boolean isZslDisabledByByUserCaseConfig() {
        return zslDisabled;
    }

    @Override
    public SessionConfig getSessionConfig() {
        return SessionConfig.defaultEmptySessionConfig();
    }

    @Override
    public void addInteropConfig(Config config) {
        for (Config.Option<?> option : config.listOptions()) {
            copy(config, option);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void copy(Config config, Config.Option<T> option) {
        interopConfig.insertOption(option, config.retrieveOption(option));
    }

    @Override
    public void clearInteropConfig() {
        interopConfig = MutableOptionsBundle.create();
    }

    @Override
    public Config getInteropConfig() {
        return interopConfig;
    }

    /**
     * Succeeds and changes nothing even though StandInCameraInfo reports no flash unit, while
     * camera-camera2 fails the future with an IllegalStateException on a device without one.
     */
    @Override
    public ListenableFuture<Void> enableTorch(boolean torch) {
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
        return Futures.immediateFuture(FocusMeteringResult.create(true));
    }

    @Override
    public ListenableFuture<Void> cancelFocusAndMetering() {
        return Futures.immediateFuture(null);
    }

    /**
     * Accepts any ratio, while camera-camera2 fails a ratio outside the zoom range (here 1 to 1)
     * with an IllegalArgumentException.
     */
    @Override
    public ListenableFuture<Void> setZoomRatio(float ratio) {
        return Futures.immediateFuture(null);
    }

    @Override
    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
        return Futures.immediateFuture(null);
    }

    /**
     * Succeeds with 0 for any index, while camera-camera2 fails the future with an
     * IllegalArgumentException when exposure compensation is unsupported, as StandInCameraInfo
     * reports it is.
     */
    @Override
    public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
        return Futures.immediateFuture(0);
    }
}
