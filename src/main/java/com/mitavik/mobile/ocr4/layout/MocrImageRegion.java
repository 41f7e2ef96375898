package com.mitavik.mobile.ocr4.layout;

import android.graphics.Rect;

/**
 * The part of an image to recognise, as one or more rectangles.
 */
public final class MocrImageRegion {
    private final Rect[] _rects;

    public MocrImageRegion(Rect... rects) {
        _rects = rects;
    }

    public Rect[] getRects() {
        return _rects;
    }
}
