/*
 * Part of the camera stand-in: CameraX's CameraInfoInternal for StandInCamera. Like a phone's, the
 * back sensor is mounted turned 90 degrees and the front one 270; the device has no flash, no zoom
 * and no exposure control, and offers the common 4:3 and 16:9 output sizes (the frames are fitted
 * to whichever size CameraX picks).
 */
package standin.camera;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.TorchState;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.utils.CameraOrientationUtil;
import androidx.camera.core.internal.ImmutableZoomState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

final class StandInCameraInfo implements CameraInfoInternal {

    private static final List<Size> SIZES = Arrays.asList(
            new Size(1920, 1440), new Size(1920, 1080), new Size(1280, 960), new Size(1280, 720),
            new Size(640, 480), new Size(320, 240), new Size(176, 144));

    private final String cameraId;
    private final int lensFacing;
    private final MutableLiveData<Integer> torchState = new MutableLiveData<>(TorchState.OFF);
    private final MutableLiveData<ZoomState> zoomState =
            new MutableLiveData<>(ImmutableZoomState.create(1f, 1f, 1f, 0f));
    /**
     * Stays CLOSED whatever StandInCamera does, while camera-camera2's camera state follows the
     * camera as it opens and closes.
     */
    private final MutableLiveData<CameraState> cameraState =
            new MutableLiveData<>(CameraState.create(CameraState.Type.CLOSED));

    StandInCameraInfo(String cameraId, int lensFacing) {
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }

    @Override
    public int getLensFacing() {
        return lensFacing;
    }

    @Override
    public int getSensorRotationDegrees() {
        return lensFacing == CameraSelector.LENS_FACING_FRONT ? 270 : 90;
    }

    @Override
    public int getSensorRotationDegrees(int relativeRotation) {
        int destination = CameraOrientationUtil.surfaceRotationToDegrees(relativeRotation);
        return CameraOrientationUtil.getRelativeImageRotation(destination, getSensorRotationDegrees(),
                lensFacing == CameraSelector.LENS_FACING_BACK);
    }

    /**
     * Returns this object, not the android.hardware.camera2.CameraCharacteristics that
     * camera-camera2 returns.
     */
    @Override
    public Object getCameraCharacteristics() {
        return this;
    }

    @Override
    public Object getPhysicalCameraCharacteristics(String physicalCameraId) {
        return null;
    }

    @Override
    public void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback) {
        // The stand-in device reports no capture results.
    }

    @Override
    public void removeSessionCaptureCallback(CameraCaptureCallback callback) {
        // The stand-in device reports no capture results.
    }

    @Override
    public Quirks getCameraQuirks() {
        return new Quirks(Collections.emptyList());
    }

    @Override
    public EncoderProfilesProvider getEncoderProfilesProvider() {
        return EncoderProfilesProvider.EMPTY;
    }

    @Override
    public Timebase getTimebase() {
        return Timebase.UPTIME;
    }

    @Override
    public Set<Integer> getSupportedOutputFormats() {
        return new HashSet<>(Arrays.asList(ImageFormat.YUV_420_888, ImageFormat.JPEG, ImageFormat.PRIVATE));
    }

    @Override
    public List<Size> getSupportedResolutions(int format) {
        // The format is ignored, so every format gets the same seven sizes, while camera-camera2
        // reads the sizes each format supports from the device.
        return SIZES;
    }

    @Override
    public List<Size> getSupportedHighResolutions(int format) {
        return Collections.emptyList();
    }

    @Override
    public Set<DynamicRange> getSupportedDynamicRanges() {
        return Collections.singleton(DynamicRange.SDR);
    }

    @Override
    public boolean isHighSpeedSupported() {
        return false;
    }

    @Override
    public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() {
        return Collections.emptySet();
    }

    @Override
    public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(Size size) {
        return Collections.emptySet();
    }

    @Override
    public List<Size> getSupportedHighSpeedResolutions() {
        return Collections.emptyList();
    }

    @Override
    public List<Size> getSupportedHighSpeedResolutionsFor(Range<Integer> fpsRange) {
        return Collections.emptyList();
    }

    @Override
    public Rect getSensorRect() {
        return new Rect(0, 0, 1920, 1440);
    }

    @Override
    public boolean isPreviewStabilizationSupported() {
        return false;
    }

    @Override
    public boolean isVideoStabilizationSupported() {
        return false;
    }

    @Override
    public boolean hasFlashUnit() {
        return false;
    }

    @Override
    public LiveData<Integer> getTorchState() {
        return torchState;
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    @Override
    public ExposureState getExposureState() {
        return new ExposureState() {
            @Override
            public int getExposureCompensationIndex() {
                return 0;
            }

            @Override
            public Range<Integer> getExposureCompensationRange() {
                return new Range<>(0, 0);
            }

            @Override
            public Rational getExposureCompensationStep() {
                return Rational.ZERO;
            }

            @Override
            public boolean isExposureCompensationSupported() {
                return false;
            }
        };
    }

    @Override
    public LiveData<CameraState> getCameraState() {
        return cameraState;
    }

    /**
     * camera-camera2 reports IMPLEMENTATION_TYPE_CAMERA2, or its legacy variant, here instead of
     * the fake type.
     */
    @Override
    public String getImplementationType() {
        return IMPLEMENTATION_TYPE_FAKE;
    }

    @Override
    public CameraSelector getCameraSelector() {
        return new CameraSelector.Builder().requireLensFacing(lensFacing).build();
    }
}
