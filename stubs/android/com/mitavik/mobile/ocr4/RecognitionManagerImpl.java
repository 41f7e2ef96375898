/*
 * Stand-in for the capture SDK's native recognition manager (library mitavik-rtr-sdk, not
 * available): every manager needs a loaded licence, and none can be loaded without the native
 * engine, so creating one is refused.
 */
package com.mitavik.mobile.ocr4;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.mitavik.mobile.ocr4.layout.MocrBarcode;
import com.mitavik.mobile.ocr4.layout.MocrBusinessCard;
import com.mitavik.mobile.ocr4.layout.MocrImageRegion;
import com.mitavik.mobile.ocr4.layout.MocrLayout;
import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;
import com.mitavik.mobile.rtr.Engine.LicenseException;

/**
 * The constructor stores the configuration and then always throws LicenseException, and the class
 * is final, so no caller ever holds an instance. Every recognition, barcode, motion-correction and
 * settings method throws the IllegalStateException built by refused(). getContext returns null,
 * getRecognitionConfiguration returns the stored configuration, and close removes this manager
 * from the Engine singleton's context holders when Engine.getInstance() is not null.
 */
final class RecognitionManagerImpl implements RecognitionManager {
    private static final String REFUSED = "The native recognition manager is not available: no licence is loaded";

    private final RecognitionConfiguration configuration;

    RecognitionManagerImpl(RecognitionConfiguration configuration) throws LicenseException {
        this.configuration = configuration;
        throw new LicenseException(REFUSED);
    }

    RecognitionContext getContext() {
        return null;
    }

    private static IllegalStateException refused() {
        return new IllegalStateException(REFUSED);
    }

    @Override
    public void close() {
        Engine engine = Engine.getInstance();
        if (engine != null) {
            engine.removeContextHolder(this);
        }
    }

    @Override
    public RecognitionConfiguration getRecognitionConfiguration() {
        return configuration;
    }

    @Override
    public MocrLayout recognizeText(Bitmap image, MocrImageRegion where, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public MocrLayout recognizeText(NV21Image image, MocrImageRegion where, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public MocrLayout recognizeTextRegion(Bitmap image, MocrImageRegion where, RecognitionCallback callback, int threadsCount) {
        throw refused();
    }

    @Override
    public MocrTextAreasOnPhoto findTextOnPhoto(Bitmap image, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public Point[] calculateFieldQuadrangle(Point[] quadrangle) {
        throw refused();
    }

    @Override
    public int estimateFrameQuality(NV21Image image, int contrastThreshold, int bwThreshold, Rect boundBox) {
        throw refused();
    }

    @Override
    public void setDictionary(String fileNameForDictionary) {
        throw refused();
    }

    @Override
    public void setExternalRecognizer(String sEngine) {
        throw refused();
    }

    @Override
    public MocrBusinessCard recognizeBusinessCard(Bitmap bitmap, MocrImageRegion where, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public MocrBusinessCard recognizeBusinessCard(NV21Image video, MocrImageRegion where, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public Rect hasTextOnVideo(NV21Image video, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public MocrTextAreasOnPhoto findTextOnVideo(NV21Image image, boolean forRecognition, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public void detectColorsInTextAreas(MocrTextAreasOnPhoto textAreasOnPhoto) {
        throw refused();
    }

    @Override
    public Point performFastMotionEstimation(NV21Image previousImage, NV21Image currentImage) {
        throw refused();
    }

    @Override
    public Boolean performMotionCorrectionWithContext(NV21Image referenceImage, NV21Image currentImage,
                                                      MocrTextAreasOnPhoto textAreasOnPhoto, boolean flag, int flags) {
        throw refused();
    }

    @Override
    public void performMotionCorrectionFreeContext() {
        throw refused();
    }

    @Override
    public Boolean performMotionCorrection(NV21Image referenceImage, NV21Image currentImage, MocrTextAreasOnPhoto textAreasOnPhoto, boolean flag) {
        throw refused();
    }

    @Override
    public void performMotionCorrectionSetCurrentFrameAsNewReference() {
        throw refused();
    }

    @Override
    public MocrBarcode recognizeBarcode(Bitmap image, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public MocrLayout extractBarcodes(NV21Image image, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public MocrLayout extractBarcodes(Bitmap image, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public MocrLayout recognizeText(Bitmap image, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public MocrLayout recognizeText(NV21Image video, RecognitionCallback callback) {
        throw refused();
    }

    @Override
    public String translate(String text, InternalTranslationResult opt_result_data_out) {
        throw refused();
    }

    @Override
    public void setRecognizerThreadsCount(int threadsCount) {
        throw refused();
    }

    @Override
    public boolean isSearchSmallTextModeEnabled() {
        throw refused();
    }
}
