/*
 * Stand-in for the input surface of the device's video encoder (MediaCodec.createInputSurface), which the JVM host
 * (Robolectric) doesn't make (and its surfaces give no software canvas); the tests hand it out from the host's
 * MediaCodec. What the app draws between lockCanvas and unlockCanvasAndPost is one frame: it is converted from RGB to
 * planar YUV 4:2:0 (BT.601, video range), as a device's colour converter does, and queued into the encoder
 * (StandInAvcEncoder). A frame that finds no free input buffer is dropped, as on a device. A frame that the encoder
 * makes an IDR picture is queued with the key-frame flag, which the host's codec hands on to the output.
 */
package standin.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.view.Surface;

import java.nio.ByteBuffer;

public final class StandInInputSurface extends Surface {

    private final MediaCodec codec;
    private final StandInAvcEncoder encoder;
    private final int width;
    private final int height;
    private final Bitmap frame;
    private final int[] pixels;

    public StandInInputSurface(MediaCodec codec, StandInAvcEncoder encoder, int width, int height) {
        this.codec = codec;
        this.encoder = encoder;
        this.width = width;
        this.height = height;
        this.frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.pixels = new int[width * height];
    }

    @Override
    public Canvas lockCanvas(Rect inOutDirty) {
        return new Canvas(frame);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        int index = codec.dequeueInputBuffer(0);
        if (index < 0) return;
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        int size = toYuv420(codec.getInputBuffer(index));
        codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, encoder.nextFrameIsKey() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
    }

    /** The end of the stream (MediaCodec.signalEndOfInputStream). */
    public void signalEndOfStream() {
        int index = codec.dequeueInputBuffer(0);
        if (index >= 0) codec.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    private int toYuv420(ByteBuffer out) {
        int chromaWidth = width / 2;
        int uBase = width * height;
        int vBase = uBase + chromaWidth * (height / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = pixels[y * width + x];
                int r = (argb >> 16) & 0xFF;
                int g = (argb >> 8) & 0xFF;
                int b = argb & 0xFF;
                out.put(y * width + x, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int c = (y / 2) * chromaWidth + x / 2;
                    out.put(uBase + c, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    out.put(vBase + c, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        return vBase + chromaWidth * (height / 2);
    }
}
