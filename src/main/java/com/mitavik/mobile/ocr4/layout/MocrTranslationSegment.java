package com.mitavik.mobile.ocr4.layout;

import android.graphics.Point;

/**
 * A translated piece of a text area: its quadrangle on the image, the translation and the colours
 * (BGR) of the text and its background.
 */
public final class MocrTranslationSegment {
    private final Point[] _quadrangle;
    private final String _translation;
    private final int _textColor;
    private final int _backgroundColor;

    public MocrTranslationSegment(Point[] quadrangle, String translation, int textColor, int backgroundColor) {
        _quadrangle = quadrangle;
        _translation = translation;
        _textColor = textColor;
        _backgroundColor = backgroundColor;
    }

    public Point getQuadrangleVertex(int i) {
        return _quadrangle[i];
    }

    public String getTranslation() {
        return _translation;
    }

    public int getTextColor() {
        return _textColor;
    }

    public int getBackgroundColor() {
        return _backgroundColor;
    }
}
