/*
 * Stand-in for the capture SDK's native recognition context (library mitavik-rtr-sdk, not
 * available). Only the native engine makes contexts, so this keeps the calls the Java side makes
 * on one, plus the plain conversion of an area of interest into an image region.
 */
package com.mitavik.mobile.ocr4;

import android.graphics.Rect;

import com.mitavik.mobile.ocr4.layout.MocrImageRegion;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;

public abstract class RecognitionContext {
    /**
     * The region to search: the area of interest, or null (the whole image) when there is none.
     */
    public static MocrImageRegion getRegionFromAreaOfInterest(Rect areaOfInterest) {
        return areaOfInterest == null ? null : new MocrImageRegion(new Rect(areaOfInterest));
    }

    public abstract boolean nativeSetDictionaries(long[] dataArrays);

    public abstract boolean nativeSetKeywords(long[] dataArrays);

    public abstract void nativeSetFindTextPatterns(long patterns, int flags);

    public abstract boolean nativeSetPatterns(long europeanPatterns, long cjkPatterns, long koreanSpecificPatterns,
                                              long koreanHanjaPatterns, long mrzOrPassportPatterns);

    public abstract void scaleTextAreas(MocrTextAreasOnPhoto areas, int w, int h, int left, int top);
}
