package com.mitavik.mobile.ocr4;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * An input stream that knows the full size of the data it reads.
 */
public class SizedInputStream extends FilterInputStream {
    private final long _size;

    public SizedInputStream(InputStream inputStream, long size) {
        super(inputStream);
        _size = size;
    }

    public long getSize() {
        return _size;
    }
}
