/*
 * Stand-in for ML Kit's Face (com.google.mlkit:face-detection, not served): a face that the
 * stand-in FaceDetector found, with its box in the upright frame and, when classification is on,
 * the probability that each eye is open. Only the members the app calls are here.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {

    private final Rect boundingBox;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;

    Face(Rect boundingBox, Float leftEyeOpenProbability, Float rightEyeOpenProbability) {
        this.boundingBox = boundingBox;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    /** The subject's left eye (on the right of an unmirrored picture); null when not computed. */
    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    /** The subject's right eye (on the left of an unmirrored picture); null when not computed. */
    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }
}
