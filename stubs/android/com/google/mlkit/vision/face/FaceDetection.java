/*
 * Stand-in for ML Kit's FaceDetection entry point (com.google.mlkit:face-detection, not served;
 * its detector is native code): hands out the stand-in SkinToneFaceDetector.
 */
package com.google.mlkit.vision.face;

public class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new SkinToneFaceDetector(options.getClassificationMode() == FaceDetectorOptions.CLASSIFICATION_MODE_ALL);
    }
}
