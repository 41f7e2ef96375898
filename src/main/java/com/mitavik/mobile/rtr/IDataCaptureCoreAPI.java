/*
 * Declares synchronous data capture over still images. The caller picks a profile through the
 * settings or builds one with configureDataCaptureProfile, and tunes the processing and extended
 * settings. extractDataFromImage then reports progress, detected text orientation and errors
 * through a Callback, and returns the fields it found as DataField arrays that can nest
 * components.
 */
package com.mitavik.mobile.rtr;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Synchronous field extraction from still images.
 */
public interface IDataCaptureCoreAPI extends AutoCloseable {
    enum Warning {
        RecognitionIsSlow,
        ProbablyLowQualityImage,
        ProbablyWrongLanguage,
        WrongLanguage,
        TextTooSmall
    }

    interface Callback {
        /**
         * @return true to stop the recognition.
         */
        boolean onProgress(int progress, Warning warning);

        void onTextOrientationDetected(int orientation);

        void onError(Exception exception);
    }

    /**
     * One character of a field: its bounding Rect, the corners of its quadrangle and an int of
     * attributes.
     */
    final class CharInfo {
        public final Rect Rect;
        public final Point[] Quadrangle;
        public final int Attributes;

        public CharInfo(Rect rect, Point[] quadrangle, int attributes) {
            this.Rect = rect;
            this.Quadrangle = quadrangle;
            this.Attributes = attributes;
        }
    }

    /**
     * Unlike DataCapture.DataField, this also carries per-character info. The parts of a compound
     * field nest as DataField again in Components.
     */
    final class DataField {
        public final String Id;
        public final String Name;
        public final String Text;
        public final Point[] Quadrangle;
        public final CharInfo[] CharInfo;
        public final DataField[] Components;
        public final TextCapture.TextLine[] TextLines;

        public DataField(String id, String name, String text, Point[] quadrangle, CharInfo[] charInfo,
                         DataField[] components, TextCapture.TextLine[] textLines) {
            this.Id = id;
            this.Name = name;
            this.Text = text;
            this.Quadrangle = quadrangle;
            this.CharInfo = charInfo;
            this.Components = components;
            this.TextLines = textLines;
        }
    }

    interface DataCaptureSettings {
        void setAreaOfInterest(Rect areaOfInterest);

        void setProfile(String profile);

        @Deprecated
        void setRecognitionLanguage(Language... languages);

        void setTextOrientationDetectionEnabled(boolean enabled);

        void setTextTypes(TextCapture.TextType... textTypes);
    }

    interface ProcessingSettings {
        int getProcessingThreadsCount();

        void setProcessingThreadsCount(int threadsCount);
    }

    interface ExtendedSettings {
        void setNamedProperty(String name, Object value);
    }

    IDataCaptureProfileBuilder configureDataCaptureProfile();

    DataField[] extractDataFromImage(Bitmap image, Callback callback);

    DataCaptureSettings getDataCaptureSettings();

    ProcessingSettings getProcessingSettings();

    ExtendedSettings getExtendedSettings();

    /**
     * Narrows AutoCloseable.close so that it throws no checked exception, and try-with-resources
     * needs no catch.
     */
    @Override
    void close();
}
