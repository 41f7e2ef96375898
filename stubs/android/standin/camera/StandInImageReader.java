/*
 * Part of the camera stand-in: CameraX's ImageReaderProxy for the analysis and still-capture use
 * cases (handed to them through StandInCameraXConfigProvider). The stand-in camera finds it by the
 * Surface that a use case's session names, as a camera device writes into an ImageReader's surface,
 * and queues its frames here; at most maxImages frames are out at once, as with an ImageReader.
 */
package standin.camera;

import android.view.Surface;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.TagBundle;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

final class StandInImageReader implements ImageReaderProxy {

    private static final Map<Surface, StandInImageReader> BY_SURFACE =
            Collections.synchronizedMap(new WeakHashMap<>());

    private final int width;
    private final int height;
    private final int format;
    private final int maxImages;
    private final Surface surface = new Surface();
    private final ArrayDeque<StandInImageProxy> queued = new ArrayDeque<>();
    private final Set<StandInImageProxy> handedOut = new HashSet<>();
    private OnImageAvailableListener listener;
    private Executor executor;
    private boolean closed;

    StandInImageReader(int width, int height, int format, int maxImages) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.maxImages = Math.max(1, maxImages);
        BY_SURFACE.put(surface, this);
    }

    static StandInImageReader forSurface(Surface surface) {
        return BY_SURFACE.get(surface);
    }

    /** Queues a frame; a full queue drops its oldest frame. False when the reader can take none. */
    boolean offer(FrameImage image, TagBundle tagBundle) {
        OnImageAvailableListener notify;
        Executor notifyOn;
        synchronized (this) {
            if (closed) return false;
            if (queued.size() + handedOut.size() >= maxImages) {
                if (queued.isEmpty()) return false;
                queued.pollFirst().close();
            }
            final StandInImageProxy[] holder = new StandInImageProxy[1];
            holder[0] = new StandInImageProxy(image, tagBundle, () -> released(holder[0]));
            queued.addLast(holder[0]);
            notify = listener;
            notifyOn = executor;
        }
        if (notify != null) notifyOn.execute(() -> notify.onImageAvailable(this));
        return true;
    }

    private synchronized void released(StandInImageProxy proxy) {
        handedOut.remove(proxy);
    }

    @Override
    public synchronized ImageProxy acquireLatestImage() {
        if (queued.isEmpty()) return null;
        StandInImageProxy latest = queued.pollLast();
        while (!queued.isEmpty()) queued.pollFirst().close();
        handedOut.add(latest);
        return latest;
    }

    @Override
    public synchronized ImageProxy acquireNextImage() {
        if (queued.isEmpty()) return null;
        StandInImageProxy next = queued.pollFirst();
        handedOut.add(next);
        return next;
    }

    @Override
    public void close() {
        synchronized (this) {
            closed = true;
            while (!queued.isEmpty()) queued.pollFirst().close();
        }
        BY_SURFACE.remove(surface);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getImageFormat() {
        return format;
    }

    @Override
    public int getMaxImages() {
        return maxImages;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public synchronized void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public synchronized void clearOnImageAvailableListener() {
        listener = null;
        executor = null;
    }
}
