package com.mitavik.mobile.ocr4;

/**
 * Thrown when an image cannot be loaded for recognition.
 */
public class ImageLoadingFailedException extends Exception {
    public ImageLoadingFailedException(String message) {
        super(message);
    }
}
