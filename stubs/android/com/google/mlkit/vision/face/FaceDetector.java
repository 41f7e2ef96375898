/*
 * Stand-in for ML Kit's FaceDetector client (com.google.mlkit:face-detection, not served; its
 * detector is native code): FaceDetection hands out the SkinToneFaceDetector. Only the members the
 * app calls are here.
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface FaceDetector extends Closeable {

    /** Finds the faces in the image, off the calling thread. */
    Task<List<Face>> process(InputImage image);

    @Override
    void close();
}
