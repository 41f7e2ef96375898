/*
 * Stand-in for the camera device under Robolectric: the CameraX configuration that CameraX reads
 * from the manifest (service androidx.camera.core.impl.MetadataHolderService, meta-data
 * androidx.camera.core.impl.MetadataHolderService.DEFAULT_CONFIG_PROVIDER naming this class; aapt
 * merges no library manifest, so the app's manifest names it). Under Robolectric it gives CameraX a
 * back camera "0" and a front camera "1" (StandInCamera) whose frames come from the image files
 * that FrameSource's setting names; the analysis and still-capture use cases read them through
 * StandInImageReader. On a real device it hands on to camera-camera2's default configuration.
 */
package standin.camera;

import android.graphics.ImageFormat;
import android.os.Build;
import android.util.Range;
import android.util.Size;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.camera2.internal.Camera2UseCaseConfigFactory;
import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageReaderProxyProvider;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.AttachedSurfaceInfo;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.ConstantObservable;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInCameraXConfigProvider implements CameraXConfig.Provider {

    static final String BACK_CAMERA_ID = "0";
    static final String FRONT_CAMERA_ID = "1";
    private static final Size DEFAULT_SIZE = new Size(640, 480);

    @Override
    public CameraXConfig getCameraXConfig() {
        // Robolectric sets Build.FINGERPRINT to "robolectric", so the StandInCamera pair replaces
        // camera-camera2 only under Robolectric.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            return Camera2Config.defaultConfig();
        }
        return new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threadConfig, availableCamerasLimiter, openRetryTimeout,
                                           cameraXConfig, streamSpecsCalculator) -> new Factory())
                .setDeviceSurfaceManagerProvider((context, cameraManager, availableCameraIds) -> new SurfaceManager())
                .setUseCaseConfigFactoryProvider(context -> new ConfigFactory(new Camera2UseCaseConfigFactory(context)))
                .build();
    }

    /** The two stand-in cameras. */
    private static final class Factory implements CameraFactory {
        private final Map<String, StandInCamera> cameras = new HashMap<>();
        private final Coordinator coordinator = new Coordinator();

        Factory() {
            cameras.put(BACK_CAMERA_ID, new StandInCamera(BACK_CAMERA_ID, CameraSelector.LENS_FACING_BACK));
            cameras.put(FRONT_CAMERA_ID, new StandInCamera(FRONT_CAMERA_ID, CameraSelector.LENS_FACING_FRONT));
        }

        @Override
        public CameraInternal getCamera(String cameraId) {
            StandInCamera camera = cameras.get(cameraId);
            if (camera == null) throw new IllegalArgumentException("No stand-in camera " + cameraId);
            return camera;
        }

        @Override
        public Set<String> getAvailableCameraIds() {
            return new LinkedHashSet<>(Arrays.asList(BACK_CAMERA_ID, FRONT_CAMERA_ID));
        }

        @Override
        public CameraCoordinator getCameraCoordinator() {
            return coordinator;
        }

        @Override
        public Object getCameraManager() {
            // camera-camera2's factory returns its CameraManagerCompat here, but this factory has
            // no camera manager and returns null.
            return null;
        }

        @Override
        public Observable<List<CameraIdentifier>> getCameraPresenceSource() {
            return ConstantObservable.withValue(Arrays.asList(
                    CameraIdentifier.create(BACK_CAMERA_ID), CameraIdentifier.create(FRONT_CAMERA_ID)));
        }

        @Override
        public void onCameraIdsUpdated(List<String> cameraIds) {
            // The stand-in cameras never come or go.
        }
    }

    /** The stand-in device runs one camera at a time (no concurrent mode). */
    private static final class Coordinator implements CameraCoordinator {
        private int mode = CAMERA_OPERATING_MODE_UNSPECIFIED;
        private List<CameraInfo> activeInfos = new ArrayList<>();

        @Override
        public List<List<CameraSelector>> getConcurrentCameraSelectors() {
            return Collections.emptyList();
        }

        @Override
        public List<CameraInfo> getActiveConcurrentCameraInfos() {
            return activeInfos;
        }

        @Override
        public void setActiveConcurrentCameraInfos(List<CameraInfo> cameraInfos) {
            activeInfos = new ArrayList<>(cameraInfos);
        }

        @Override
        public String getPairedConcurrentCameraId(String cameraId) {
            return null;
        }

        @Override
        public int getCameraOperatingMode() {
            return mode;
        }

        @Override
        public void setCameraOperatingMode(int cameraOperatingMode) {
            mode = cameraOperatingMode;
        }

        /**
         * The listener is never stored, so it never hears of setCameraOperatingMode calls, while
         * camera-camera2's coordinator tells its listeners when the mode changes.
         */
        @Override
        public void addListener(ConcurrentCameraModeListener listener) {
            // The mode never changes on its own.
        }

        @Override
        public void removeListener(ConcurrentCameraModeListener listener) {
            // The mode never changes on its own.
        }

        @Override
        public void shutdown() {
            activeInfos = new ArrayList<>();
        }

        @Override
        public void onCamerasUpdated(List<String> cameraIds) {
            // The stand-in cameras never come or go.
        }
    }

    /** Every stream gets the size that the use case likes best among those the camera offers. */
    private static final class SurfaceManager implements CameraDeviceSurfaceManager {
        @Override
        public SurfaceConfig transformSurfaceConfig(int cameraMode, String cameraId, int imageFormat,
                                                    Size size, StreamUseCase streamUseCase) {
            SurfaceConfig.ConfigType type = imageFormat == ImageFormat.JPEG ? SurfaceConfig.ConfigType.JPEG
                    : imageFormat == ImageFormat.YUV_420_888 ? SurfaceConfig.ConfigType.YUV
                    : SurfaceConfig.ConfigType.PRIV;
            // The requested size is ignored and every stream is classed as preview size, while
            // camera-camera2 classes it by comparing the size with the device's preview, record
            // and maximum sizes.
            return SurfaceConfig.create(type, SurfaceConfig.ConfigSize.PREVIEW);
        }

        @Override
        public SurfaceStreamSpecQueryResult getSuggestedStreamSpecs(
                int cameraMode, String cameraId, List<AttachedSurfaceInfo> existingSurfaces,
                Map<UseCaseConfig<?>, List<Size>> newUseCaseConfigsSupportedSizeMap,
                boolean isPreviewStabilizationOn, boolean hasVideoCapture, boolean isFeatureComboInvocation,
                boolean findMaxSupportedFrameRate) {
            Map<UseCaseConfig<?>, StreamSpec> specs = new HashMap<>();
            for (Map.Entry<UseCaseConfig<?>, List<Size>> entry : newUseCaseConfigsSupportedSizeMap.entrySet()) {
                List<Size> sizes = entry.getValue();
                // The first listed size is taken with no check that the streams fit together,
                // while camera-camera2 checks the combination against the ones the device supports
                // and throws IllegalArgumentException when none fits; a missing or empty list
                // gives 640x480.
                Size size = sizes == null || sizes.isEmpty() ? DEFAULT_SIZE : sizes.get(0);
                specs.put(entry.getKey(), StreamSpec.builder(size)
                        .setExpectedFrameRateRange(new Range<>(10, 10)).build());
            }
            Map<AttachedSurfaceInfo, StreamSpec> attached = new HashMap<>();
            for (AttachedSurfaceInfo info : existingSurfaces) {
                attached.put(info, StreamSpec.builder(info.getSize()).build());
            }
            return new SurfaceStreamSpecQueryResult(specs, attached, 10);
        }

        @Override
        public void onCamerasUpdated(List<String> cameraIds) {
            // The stand-in cameras never come or go.
        }
    }

    /**
     * camera-camera2's defaults for each use case, plus the stand-in image readers for the
     * analysis and still-capture use cases (so that the stand-in camera can write into them).
     */
    private static final class ConfigFactory implements UseCaseConfigFactory {
        private final UseCaseConfigFactory defaults;
        private final ImageReaderProxyProvider readers =
                (width, height, format, queueDepth, usage) -> new StandInImageReader(width, height, format, queueDepth);

        ConfigFactory(UseCaseConfigFactory defaults) {
            this.defaults = defaults;
        }

        @Override
        public androidx.camera.core.impl.Config getConfig(CaptureType captureType, int captureMode) {
            MutableOptionsBundle config = MutableOptionsBundle.from(defaults.getConfig(captureType, captureMode));
            if (captureType == CaptureType.IMAGE_ANALYSIS) {
                config.insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, readers);
            } else if (captureType == CaptureType.IMAGE_CAPTURE) {
                config.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, readers);
            }
            return config;
        }
    }
}
