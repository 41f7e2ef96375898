/*
 * Declares synchronous text recognition over still images. Settings objects fix the area of
 * interest, languages, orientation detection, text types and translation dictionary. recognizeText
 * returns the text as blocks of lines and reports progress and errors through a callback.
 * translate turns a string into a TranslationResult and may throw licence or I/O exceptions.
 */
package com.mitavik.mobile.rtr;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Synchronous text recognition of still images.
 */
public interface IRecognitionCoreAPI extends AutoCloseable {
    enum Warning {
        RecognitionIsSlow,
        ProbablyLowQualityImage,
        ProbablyWrongLanguage,
        WrongLanguage,
        TextTooSmall
    }

    interface TextRecognitionCallback {
        /**
         * @return true to stop the recognition.
         */
        boolean onProgress(int progress, Warning warning);

        void onTextOrientationDetected(int orientation);

        void onError(Exception exception);
    }

    interface TextRecognitionSettings {
        void setAreaOfInterest(Rect areaOfInterest);

        void setRecognitionLanguage(Language... languages);

        void setTextOrientationDetectionEnabled(boolean enabled);

        void setTextTypes(TextCapture.TextType... textTypes);

        void setTranslationDictionary(String dictionary);
    }

    interface ProcessingSettings {
        int getProcessingThreadsCount();

        void setProcessingThreadsCount(int threadsCount);
    }

    interface ExtendedSettings {
        void setNamedProperty(String name, Object value);
    }

    /**
     * A block of recognised text lines.
     */
    final class TextBlock {
        public final TextCapture.TextLine[] TextLines;

        public TextBlock(TextCapture.TextLine[] textLines) {
            this.TextLines = textLines;
        }
    }

    /**
     * A translation, with for each character of it the index of the source character.
     */
    final class TranslationResult {
        public final String Translation;
        /**
         * As an example, if the source "ab" becomes "xyz" with mapping {0, 0, 1}, then "x" and "y"
         * come from "a" and "z" comes from "b".
         */
        public final int[] CharsMapping;

        public TranslationResult(String translation, int[] charsMapping) {
            this.Translation = translation;
            this.CharsMapping = charsMapping;
        }
    }

    TextBlock[] recognizeText(Bitmap image, TextRecognitionCallback callback);

    TranslationResult translate(String text) throws Engine.LicenseException, java.io.IOException;

    TextRecognitionSettings getTextRecognitionSettings();

    ProcessingSettings getProcessingSettings();

    ExtendedSettings getExtendedSettings();

    /**
     * Narrows AutoCloseable.close so that it throws no checked exception, and try-with-resources
     * works without a catch.
     */
    @Override
    void close();
}
