/*
 * Holds one camera frame as an NV21 buffer with its width, height and orientation, refusing at
 * construction a null buffer, a non-positive size or a buffer too small for the luminance plane.
 */
package com.mitavik.mobile.ocr4;

import java.nio.ByteBuffer;

/**
 * A video frame in NV21 layout (Y plane, then interleaved V/U), with its size and orientation.
 */
public final class NV21Image {
    public final ByteBuffer buffer;
    public final int width;
    public final int height;
    public final int orientation;

    public NV21Image(ByteBuffer buffer, int width, int height, int orientation) throws ImageLoadingFailedException {
        if (buffer == null) {
            throw new ImageLoadingFailedException("Image buffer is null");
        }
        if (width <= 0 || height <= 0) {
            throw new ImageLoadingFailedException("Illegal image size");
        }
        // Only width × height bytes are required, e.g. 307200 for 640×480.
        if (buffer.capacity() < width * height) {
            throw new ImageLoadingFailedException("Image buffer is smaller than the Y plane");
        }
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }
}
