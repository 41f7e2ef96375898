package com.mitavik.mobile.rtr;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Data types of text capture.
 */
public final class TextCapture {
    private TextCapture() {
    }

    public enum TextType {
        Normal
    }

    /**
     * What the camera looks at: a flat document, or text in a natural scene.
     */
    public enum CaptureSceneType {
        Document,
        NaturalScene
    }

    public static final class CharInfo {
        public final int ForegroundColor;
        public final int BackgroundColor;
        public final Rect Rect;
        public final Point[] Quadrangle;
        public final int Attributes;

        public CharInfo(int foregroundColor, int backgroundColor, Rect rect, Point[] quadrangle, int attributes) {
            this.ForegroundColor = foregroundColor;
            this.BackgroundColor = backgroundColor;
            this.Rect = rect;
            this.Quadrangle = quadrangle;
            this.Attributes = attributes;
        }
    }

    public static final class TextLine {
        public final String Text;
        public final Rect Rect;
        public final Point[] Quadrangle;
        public final CharInfo[] CharInfo;
        public final boolean IsRTL;

        public TextLine(String text, Rect rect, Point[] quadrangle, CharInfo[] charInfo, boolean isRTL) {
            this.Text = text;
            this.Rect = rect;
            this.Quadrangle = quadrangle;
            this.CharInfo = charInfo;
            this.IsRTL = isRTL;
        }
    }
}
