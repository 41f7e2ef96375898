package com.mitavik.mobile.ocr4;

/**
 * Something that owns a native recognition context; the engine closes every holder when it is destroyed.
 */
public interface RecognitionContextHolder {
    void close();
}
