/*
 * Part of the camera stand-in: one frame of the stand-in camera as CameraX's ImageProxy, over a
 * FrameImage; closing it hands its slot back to the StandInImageReader that gave it out.
 */
package standin.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one FrameImage as a CameraX frame whose planes read through to its planes and whose info
 * gives rotation 0 and an identity transform; only the first close closes the image and runs the
 * callback.
 */
final class StandInImageProxy implements ImageProxy {

    private final FrameImage image;
    private final ImageInfo info;
    private final Runnable onClose;
    private final PlaneProxy[] planes;
    private Rect cropRect;
    private final AtomicBoolean closed = new AtomicBoolean();

    StandInImageProxy(FrameImage image, TagBundle tagBundle, Runnable onClose) {
        this.image = image;
        this.info = ImmutableImageInfo.create(tagBundle, image.getTimestamp(), 0, new Matrix(), 0);
        this.onClose = onClose;
        this.cropRect = new Rect(0, 0, image.getWidth(), image.getHeight());
        Image.Plane[] source = image.getPlanes();
        planes = new PlaneProxy[source.length];
        for (int i = 0; i < source.length; i++) {
            Image.Plane plane = source[i];
            planes[i] = new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return plane.getRowStride();
                }

                @Override
                public int getPixelStride() {
                    return plane.getPixelStride();
                }

                @Override
                public ByteBuffer getBuffer() {
                    return plane.getBuffer();
                }
            };
        }
    }

    @Override
    public void close() {
        if (closed.getAndSet(true)) return;
        image.close();
        onClose.run();
    }

    @Override
    public synchronized Rect getCropRect() {
        return new Rect(cropRect);
    }

    @Override
    public synchronized void setCropRect(Rect rect) {
        cropRect = rect == null ? new Rect(0, 0, getWidth(), getHeight()) : new Rect(rect);
    }

    @Override
    public int getFormat() {
        return image.getFormat();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public PlaneProxy[] getPlanes() {
        return planes;
    }

    @Override
    public ImageInfo getImageInfo() {
        return info;
    }

    @Override
    public Image getImage() {
        return image;
    }
}
