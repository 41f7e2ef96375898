package com.mitavik.mobile.ocr4;

/**
 * A recognition language: a built-in {@link RecognitionLanguage} or a {@link UserRecognitionLanguage}.
 */
public interface IRecognitionLanguage {
    String getFileName();

    String getInternalName();

    int getLanguageId();

    boolean hasDictionary();

    boolean hasKeywords();

    boolean isAvailableInAccurateMode();

    boolean isAvailableInFastMode();

    boolean isLanguagesGroup();
}
