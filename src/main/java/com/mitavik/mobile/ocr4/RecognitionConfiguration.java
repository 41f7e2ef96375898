/*
 * Collects the settings of one recognition manager as private fields with setters. Language and
 * text-type sets are stored as private copies, so later changes to a caller's collection do not
 * reach the configuration. The package-private accessors hand out the live collections, while the
 * public getter wraps them read-only. The copy constructor duplicates the collections and copies
 * every other field as is, so the search region object is shared.
 */
package com.mitavik.mobile.ocr4;

import com.mitavik.mobile.ocr4.layout.MocrImageRegion;
import com.mitavik.mobile.rtr.TextCapture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings of one recognition manager: languages (built-in or user patterns), text types, search
 * options. The native engine reads these fields when the manager is created.
 */
public final class RecognitionConfiguration {
    public enum FindMultipleAreasMode {
        FMA_All
    }

    public enum RecognitionConfidenceLevel {
        LEVEL3
    }

    /**
     * Starts empty and text types start as Normal alone; the other fields keep Java defaults (0,
     * false, null) until set.
     */
    private Set<RecognitionLanguage> recognitionLanguages = EnumSet.noneOf(RecognitionLanguage.class);
    private Collection<IRecognitionLanguage> userRecognitionLanguages = new ArrayList<>();
    private String userPatternsDataFileName;
    private Set<TextCapture.TextType> textTypes = EnumSet.of(TextCapture.TextType.Normal);
    private int imageResolution;
    private int barcodeTypes;
    private FindMultipleAreasMode findMultipleAreasMode;
    private boolean prohibitVerticalText;
    private int verticalEuropeanRotation;
    private int findTextExtendedOptions;
    private MocrImageRegion findTextCustomSearchRegion;
    private int imageProcessingOptions;
    private RecognitionConfidenceLevel recognitionConfidenceLevel;
    private boolean shouldMergeFrames;

    public RecognitionConfiguration() {
    }

    public RecognitionConfiguration(RecognitionConfiguration other) {
        recognitionLanguages = copyOf(other.recognitionLanguages);
        userRecognitionLanguages = new ArrayList<>(other.userRecognitionLanguages);
        userPatternsDataFileName = other.userPatternsDataFileName;
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, hence the separate
        // empty case.
        textTypes = other.textTypes.isEmpty() ? EnumSet.noneOf(TextCapture.TextType.class) : EnumSet.copyOf(other.textTypes);
        imageResolution = other.imageResolution;
        barcodeTypes = other.barcodeTypes;
        findMultipleAreasMode = other.findMultipleAreasMode;
        prohibitVerticalText = other.prohibitVerticalText;
        verticalEuropeanRotation = other.verticalEuropeanRotation;
        findTextExtendedOptions = other.findTextExtendedOptions;
        // Same region reference as the source, so changes to its rectangles show in both
        // configurations.
        findTextCustomSearchRegion = other.findTextCustomSearchRegion;
        imageProcessingOptions = other.imageProcessingOptions;
        recognitionConfidenceLevel = other.recognitionConfidenceLevel;
        shouldMergeFrames = other.shouldMergeFrames;
    }

    private static Set<RecognitionLanguage> copyOf(Collection<RecognitionLanguage> languages) {
        // The copy is independent of the caller's set; an empty input gives an empty EnumSet
        // instead of reaching EnumSet.copyOf, which would throw.
        return languages.isEmpty() ? EnumSet.noneOf(RecognitionLanguage.class) : EnumSet.copyOf(languages);
    }

    public void setRecognitionLanguages(Set<RecognitionLanguage> languages) {
        recognitionLanguages = copyOf(languages);
    }

    public Set<RecognitionLanguage> getRecognitionLanguages() {
        // The view wraps the set held now; a later setRecognitionLanguages replaces the field, so
        // an earlier view keeps showing the old contents.
        return Collections.unmodifiableSet(recognitionLanguages);
    }

    Set<RecognitionLanguage> getRecognitionLanguagesInternal() {
        // Returns the live set, so a change made through it changes this configuration.
        return recognitionLanguages;
    }

    /**
     * User languages come with the user patterns file (its name without extension) they belong to.
     */
    public void setUserRecognitionLanguages(String patternsFileName, Collection<IRecognitionLanguage> languages) {
        userPatternsDataFileName = patternsFileName;
        // The name and the list are replaced together; the list is copied, and a null collection
        // throws from the ArrayList constructor.
        userRecognitionLanguages = new ArrayList<>(languages);
    }

    Collection<IRecognitionLanguage> getUserRecognitionLanguagesInternal() {
        return userRecognitionLanguages;
    }

    String getUserPatternsDataFileNameInternal() {
        return userPatternsDataFileName;
    }

    /**
     * The built-in and the user languages together.
     */
    public Set<IRecognitionLanguage> getAllRecognitionLanguages() {
        // A new HashSet on each call, so callers may change it freely; entries equal by equals
        // appear once.
        Set<IRecognitionLanguage> all = new HashSet<IRecognitionLanguage>(recognitionLanguages);
        all.addAll(userRecognitionLanguages);
        return all;
    }

    public void setTextTypes(Set<TextCapture.TextType> textTypes) {
        this.textTypes = textTypes.isEmpty() ? EnumSet.noneOf(TextCapture.TextType.class) : EnumSet.copyOf(textTypes);
    }

    public void setImageResolution(int imageResolution) {
        this.imageResolution = imageResolution;
    }

    public void setBarcodeTypes(int barcodeTypes) {
        this.barcodeTypes = barcodeTypes;
    }

    public void setFindMultipleAreasMode(FindMultipleAreasMode mode) {
        this.findMultipleAreasMode = mode;
    }

    public void setProhibitVerticalText(boolean prohibitVerticalText) {
        this.prohibitVerticalText = prohibitVerticalText;
    }

    public void setVerticalEuropeanRotation(int verticalEuropeanRotation) {
        this.verticalEuropeanRotation = verticalEuropeanRotation;
    }

    public void setFindTextExtendedOptions(int findTextExtendedOptions) {
        this.findTextExtendedOptions = findTextExtendedOptions;
    }

    public void setFindTextCustomSearchRegion(MocrImageRegion region) {
        this.findTextCustomSearchRegion = region;
    }

    public int getImageProcessingOptions() {
        return imageProcessingOptions;
    }

    public void setImageProcessingOptions(int imageProcessingOptions) {
        this.imageProcessingOptions = imageProcessingOptions;
    }

    public void setRecognitionConfidenceLevel(RecognitionConfidenceLevel level) {
        this.recognitionConfidenceLevel = level;
    }

    public void setShouldMergeFrames(boolean shouldMergeFrames) {
        this.shouldMergeFrames = shouldMergeFrames;
    }
}
