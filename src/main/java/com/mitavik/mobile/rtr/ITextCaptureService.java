package com.mitavik.mobile.rtr;

import android.graphics.Point;

/**
 * Recognises text lines in camera frames.
 */
public interface ITextCaptureService extends IRecognitionService {
    final class CharInfo {
        public final int ForegroundColor;
        public final int BackgroundColor;
        public final Point[] Quadrangle;

        public CharInfo(int foregroundColor, int backgroundColor, Point[] quadrangle) {
            this.ForegroundColor = foregroundColor;
            this.BackgroundColor = backgroundColor;
            this.Quadrangle = quadrangle;
        }
    }

    final class TextLine {
        public final String Text;
        public final Point[] Quadrangle;
        public final CharInfo[] CharInfo;
        public final boolean IsRTL;

        public TextLine(String text, Point[] quadrangle, CharInfo[] charInfo, boolean isRTL) {
            this.Text = text;
            this.Quadrangle = quadrangle;
            this.CharInfo = charInfo;
            this.IsRTL = isRTL;
        }
    }

    interface Callback extends IRecognitionService.Callback {
        void onFrameProcessed(TextLine[] lines, ResultStabilityStatus status, Warning warning);
    }

    interface ExtendedSettings extends IRecognitionService.ExtendedSettings {
        boolean isCJKVerticalTextEnabled();

        void setCJKVerticalTextEnabled(boolean enabled);

        boolean isFrameMergingEnabled();

        void setFrameMergingEnabled(boolean enabled);

        boolean isRecognitionEnabled();

        void setRecognitionEnabled(boolean enabled);

        void setTextTypes(TextCapture.TextType... textTypes);
    }

    void setRecognitionLanguage(Language... languages);

    void setTranslationDictionary(String dictionary);

    @Override
    ExtendedSettings getExtendedSettings();
}
