package com.mitavik.mobile.ocr4;

/**
 * Base of result objects that the native engine fills in; keeps the recognition context that made
 * them, for operations that go back to it.
 */
public class NativeObject {
    // Set by the native engine when it fills the object in
    private transient RecognitionContext context;

    protected RecognitionContext getContext() {
        return context;
    }
}
