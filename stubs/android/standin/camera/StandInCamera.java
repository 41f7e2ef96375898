/*
 * Stand-in for a camera device under CameraX (Robolectric has none): a CameraX CameraInternal that,
 * while use cases are attached and active, writes a frame from FrameSource about ten times a second
 * into each YUV ImageReader surface of their sessions (the analysis use case: its analyzers get
 * them), and answers still-capture requests (StandInCameraControl) with a JPEG of the next frame.
 * Preview surfaces get nothing.
 */
package standin.camera;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.view.Surface;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class StandInCamera implements CameraInternal {

    /** Time between two frames. */
    private static final long FRAME_INTERVAL_MS = 100;

    private final boolean front;
    private final StandInCameraInfo info;
    private final StandInCameraControl control;
    private final LiveDataObservable<State> state = new LiveDataObservable<>();
    private final Set<UseCase> attached = new LinkedHashSet<>();
    private final Set<UseCase> active = new LinkedHashSet<>();
    private ScheduledExecutorService pump;

    StandInCamera(String cameraId, int lensFacing) {
        front = lensFacing == androidx.camera.core.CameraSelector.LENS_FACING_FRONT;
        info = new StandInCameraInfo(cameraId, lensFacing);
        control = new StandInCameraControl(this);
        state.postValue(State.CLOSED);
    }

    @Override
    public synchronized void open() {
        if (pump != null) return;
        pump = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "standin-camera-" + info.getCameraId());
            thread.setDaemon(true);
            return thread;
        });
        pump.scheduleWithFixedDelay(this::streamOneFrame, FRAME_INTERVAL_MS, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
        state.postValue(State.OPEN);
    }

    @Override
    public synchronized void close() {
        if (pump != null) {
            pump.shutdown();
            pump = null;
        }
        state.postValue(State.CLOSED);
    }

    @Override
    public ListenableFuture<Void> release() {
        close();
        state.postValue(State.RELEASED);
        return Futures.immediateFuture(null);
    }

    @Override
    public Observable<State> getCameraState() {
        return state;
    }

    /** As a camera device does, it opens when use cases are attached and closes when none are. */
    @Override
    public void attachUseCases(Collection<UseCase> useCases) {
        synchronized (this) {
            attached.addAll(useCases);
        }
        if (!useCases.isEmpty()) open();
        // As a camera device's session starts, the use cases learn that they are in it.
        for (UseCase useCase : useCases) {
            useCase.onSessionStart();
            useCase.onCameraControlReady();
        }
    }

    @Override
    public void detachUseCases(Collection<UseCase> useCases) {
        boolean none;
        synchronized (this) {
            attached.removeAll(useCases);
            active.removeAll(useCases);
            none = attached.isEmpty();
        }
        for (UseCase useCase : useCases) {
            useCase.onSessionStop();
        }
        if (none) close();
    }

    @Override
    public synchronized void onUseCaseActive(UseCase useCase) {
        active.add(useCase);
    }

    @Override
    public synchronized void onUseCaseInactive(UseCase useCase) {
        active.remove(useCase);
    }

    @Override
    public void onUseCaseUpdated(UseCase useCase) {
        // The session's surfaces are read again for every frame.
    }

    @Override
    public void onUseCaseReset(UseCase useCase) {
        // The session's surfaces are read again for every frame.
    }

    @Override
    public CameraControlInternal getCameraControlInternal() {
        return control;
    }

    @Override
    public CameraInfoInternal getCameraInfoInternal() {
        return info;
    }

    private void streamOneFrame() {
        List<UseCase> streaming;
        synchronized (this) {
            streaming = new ArrayList<>(active);
            streaming.retainAll(attached);
        }
        for (UseCase useCase : streaming) {
            for (DeferrableSurface surface : useCase.getSessionConfig().getSurfaces()) {
                StandInImageReader reader = readerOf(surface);
                if (reader == null || reader.getImageFormat() != ImageFormat.YUV_420_888) continue;
                int width = reader.getWidth() & ~1;
                int height = reader.getHeight() & ~1;
                int[] rgb = FrameSource.nextSensorFrame(front, width, height, info.getSensorRotationDegrees());
                if (rgb == null) continue;
                reader.offer(FrameImage.yuv(FrameSource.toNv21(rgb, width, height), width, height,
                        SystemClock.elapsedRealtimeNanos()), TagBundle.emptyBundle());
            }
        }
    }

    /**
     * Takes a still picture into the JPEG reader behind the surface, in sensor orientation with the
     * EXIF orientation that the request asks for (as a camera does); false when it can't.
     */
    boolean takePicture(DeferrableSurface surface, TagBundle tagBundle, int jpegRotation) {
        StandInImageReader reader = readerOf(surface);
        if (reader == null || reader.getImageFormat() != ImageFormat.JPEG) return false;
        int width = reader.getWidth();
        int height = reader.getHeight();
        int[] rgb = FrameSource.nextSensorFrame(front, width, height, info.getSensorRotationDegrees());
        if (rgb == null) return false;
        return reader.offer(FrameImage.jpeg(FrameSource.toJpeg(rgb, width, height, jpegRotation), width, height,
                SystemClock.elapsedRealtimeNanos()), tagBundle);
    }

    int sensorRotationDegrees() {
        return info.getSensorRotationDegrees();
    }

    private static StandInImageReader readerOf(DeferrableSurface surface) {
        ListenableFuture<Surface> future = surface.getSurface();
        if (!future.isDone()) return null;
        try {
            return StandInImageReader.forSurface(future.get());
        } catch (Exception e) {
            return null;
        }
    }
}
