/*
 * Stand-in for the capture SDK's native data array (library mitavik-rtr-sdk, not available): reads
 * a data file into memory. There is no native memory, so it has no native pointer (0).
 */
package com.mitavik.mobile.ocr4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class DataArray {
    private byte[] data;

    public DataArray(SizedInputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) Math.max(0, stream.getSize()));
        byte[] buffer = new byte[8192];
        for (int read; (read = stream.read(buffer)) >= 0; ) {
            bytes.write(buffer, 0, read);
        }
        data = bytes.toByteArray();
    }

    public long getPointerToNativeArray() {
        return 0;
    }

    public void free() {
        data = null;
    }
}
