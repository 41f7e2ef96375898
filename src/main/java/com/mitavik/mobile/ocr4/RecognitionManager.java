package com.mitavik.mobile.ocr4;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.mitavik.mobile.ocr4.layout.MocrBarcode;
import com.mitavik.mobile.ocr4.layout.MocrBusinessCard;
import com.mitavik.mobile.ocr4.layout.MocrImageRegion;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrPrebuiltLayoutInfo;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;

import java.io.IOException;

/**
 * A high level interface to the engine. Provides basic recognition-related functions.
 */
public interface RecognitionManager extends RecognitionContextHolder {
    /**
     * Result data returned by the engine together with a translation.
     */
    class InternalTranslationResult {
        /**
         * Mapping of result positions to positions in the input.
         */
        public int[] mapping;
    }

    /** Option flags for text search. */
    class FindTextExtendedOptionsFlags {
        /**
         * Trust the model of "small distortions".
         */
        public static final int TRUST_MODEL_OF_SMALL_DISTORTIONS = 1;

        /**
         * Use multiple recognition.
         */
        public static final int USE_MULTIPLE_RECOGNITION = 2;

        /**
         * Expect all caps.
         */
        public static final int EXPECT_ALL_CAPITALS = 4;

        /**
         * Tell the engine that expected text is dark on a light background.
         */
        public static final int EXPECT_DARK_TEXT_ON_LIGHT_BACKGROUND = 8;

        /**
         * Disable downsampling of high resolution images.
         */
        public static final int DISABLE_HIGH_RESOLUTION_IMAGES_DOWNSAMPLING = 16;

        /**
         * Enable image preprocessing.
         */
        public static final int ENABLE_IMAGE_PREPROCESSING = 32;

        /**
         * Use fast recognition mode.
         */
        public static final int RECOGNITION_FAST_MODE = 64;
    }

    /** The orientations type of the preprocessed image. */
    enum RotationType {
        /** No rotation has been found. */
        NO_ROTATION,
        /** Rotate clockwise. */
        CLOCKWISE,
        /** Rotate upside down. */
        UPSIDE_DOWN,
        /** Rotate counterclockwise. */
        COUNTERCLOCKWISE,
    }

    /** The set of possible warnings during recognition. */
    enum RecognitionWarning {
        /** No recognition problems. */
        NoWarning,
        /**
         * Undocumented value; the name marks a slow-recognition warning, which reaches callers
         * through the warning argument of onRecognitionProgress.
         */
        SlowRecognition,
        /**
         * Undocumented value; the name marks a probably bad input image, reported the same way as
         * the other warnings.
         */
        ProbablyBadImage,
        /** Wrong languages could have been set. */
        ProbablyWrongLanguages,
        /** Wrong languages have been set. */
        SureWrongLanguages,
        /** Image text size is too small */
        SmallTextSize,
        /** Image text size is too large */
        LargeTextSize
    }

    /**
     * Callback passed to the recognition methods to follow the recognition process.
     */
    interface RecognitionCallback {
        /** Called to report recognition progress. */
        boolean onRecognitionProgress(int progressPercentage, RecognitionWarning warning);
        /** Called when orientations type of the preprocessed image has been found. */
        void onRotationTypeDetected(RotationType rotationType);
        /** Called when prebuilt words info is ready. */
        void onPrebuiltWordsInfoReady(MocrPrebuiltLayoutInfo info);
    }

    /**
     * Bitmap and NV21Image overloads share a signature shape, but only the NV21Image ones also
     * declare ImageLoadingFailedException, so callers of those must handle it.
     */
    MocrLayout recognizeText(Bitmap image, MocrImageRegion where, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException;

    MocrLayout recognizeText(NV21Image image, MocrImageRegion where, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException, ImageLoadingFailedException;

    /**
     * Unlike recognizeText, this variant takes a thread count with each call rather than relying
     * on setRecognizerThreadsCount.
     */
    MocrLayout recognizeTextRegion(Bitmap image, MocrImageRegion where, RecognitionCallback callback, int threadsCount) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException;

    MocrTextAreasOnPhoto findTextOnPhoto(Bitmap image, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException;

    /**
     * Takes and returns a Point array and declares no checked exceptions, so failures can surface
     * only as unchecked ones.
     */
    Point[] calculateFieldQuadrangle(Point[] quadrangle);

    /**
     * Declares no LicenseException, unlike the recognition calls, so it can be used without
     * handling licensing errors.
     */
    int estimateFrameQuality(NV21Image image, int contrastThreshold, int bwThreshold, Rect boundBox) throws IllegalStateException, ImageLoadingFailedException;

    void setDictionary(String fileNameForDictionary);

    void setExternalRecognizer(String sEngine) throws IllegalStateException;

    MocrBusinessCard recognizeBusinessCard(Bitmap bitmap, MocrImageRegion where, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException;

    MocrBusinessCard recognizeBusinessCard(NV21Image video,  MocrImageRegion where, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException, ImageLoadingFailedException;

    Rect hasTextOnVideo(NV21Image video, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException, ImageLoadingFailedException;

    MocrTextAreasOnPhoto findTextOnVideo(NV21Image image, boolean forRecognition, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException, ImageLoadingFailedException;

    void detectColorsInTextAreas(MocrTextAreasOnPhoto textAreasOnPhoto);

    Point performFastMotionEstimation(NV21Image previousImage, NV21Image currentImage) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, ImageLoadingFailedException;

    /**
     * Returns a boxed Boolean, so the declared type admits null; unboxing it directly would throw
     * on null. Unlike performMotionCorrection, it also takes an int of flags.
     */
    Boolean performMotionCorrectionWithContext(NV21Image referenceImage, NV21Image currentImage,
                                               MocrTextAreasOnPhoto textAreasOnPhoto, boolean flag, int flags) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, ImageLoadingFailedException;

    void performMotionCorrectionFreeContext();

    Boolean performMotionCorrection(NV21Image referenceImage, NV21Image currentImage, MocrTextAreasOnPhoto textAreasOnPhoto, boolean flag) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, ImageLoadingFailedException;

    void performMotionCorrectionSetCurrentFrameAsNewReference();

    MocrBarcode recognizeBarcode(Bitmap image, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException;

    MocrLayout extractBarcodes(NV21Image image, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException, ImageLoadingFailedException;

    MocrLayout extractBarcodes(Bitmap image, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException;

    /**
     * These overloads take no MocrImageRegion, unlike the ones above.
     */
    MocrLayout recognizeText(Bitmap image, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException;

    MocrLayout recognizeText(NV21Image video, RecognitionCallback callback) throws com.mitavik.mobile.rtr.Engine.LicenseException, IllegalStateException, IOException, ImageLoadingFailedException;

    /**
     * The caller supplies an InternalTranslationResult whose mapping field relates result
     * positions to input positions. Only IOException is declared here.
     */
    String translate(String text, InternalTranslationResult opt_result_data_out) throws IOException;

    void setRecognizerThreadsCount(int threadsCount);

    boolean isSearchSmallTextModeEnabled();

    RecognitionConfiguration getRecognitionConfiguration();

}
