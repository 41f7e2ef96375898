/*
 * Part of the camera stand-in: a camera frame as android.media.Image, made from the pictures of
 * FrameSource. A preview/analysis frame is YUV_420_888 laid out as NV21 (Y plane; V and U planes
 * over one interleaved block, pixel stride 2), as many camera devices give it; a still picture is
 * JPEG with its bytes in one plane.
 */
package standin.camera;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

final class FrameImage extends Image {

    private final int format;
    private final int width;
    private final int height;
    private final long timestamp;
    private final Plane[] planes;

    private FrameImage(int format, int width, int height, long timestamp, Plane[] planes) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.planes = planes;
        mIsImageValid = true;
    }

    static FrameImage yuv(byte[] nv21, int width, int height, long timestamp) {
        int ySize = width * height;
        ByteBuffer all = ByteBuffer.wrap(nv21);
        ByteBuffer y = slice(all, 0, ySize);
        // V starts the interleaved block, U one byte later; each ends one byte short of the other.
        ByteBuffer v = slice(all, ySize, ySize / 2 - 1);
        ByteBuffer u = slice(all, ySize + 1, ySize / 2 - 1);
        return new FrameImage(ImageFormat.YUV_420_888, width, height, timestamp, new Plane[] {
                new FramePlane(y, width, 1), new FramePlane(u, width, 2), new FramePlane(v, width, 2)});
    }

    static FrameImage jpeg(byte[] jpeg, int width, int height, long timestamp) {
        return new FrameImage(ImageFormat.JPEG, width, height, timestamp,
                new Plane[] {new FramePlane(ByteBuffer.wrap(jpeg), 0, 0)});
    }

    private static ByteBuffer slice(ByteBuffer all, int offset, int length) {
        ByteBuffer copy = all.duplicate();
        copy.position(offset);
        copy.limit(offset + length);
        return copy.slice();
    }

    @Override
    public int getFormat() {
        return format;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    @Override
    public void close() {
        mIsImageValid = false;
    }

    private static final class FramePlane extends Plane {
        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        FramePlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return buffer;
        }
    }
}
