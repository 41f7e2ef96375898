/*
 * Stand-in for the capture SDK's native text recognition with manual parameters (library
 * mitavik-rtr-sdk, not available): it needs a loaded licence, and none can be loaded, so creating
 * one is refused.
 */
package com.mitavik.mobile.rtr;

import android.graphics.Bitmap;

import com.mitavik.mobile.ocr4.NV21Image;

final class NativeTextCaptureCoreAPI {
    NativeTextCaptureCoreAPI(String params) throws Engine.LicenseException {
        throw new Engine.LicenseException(License.REFUSED);
    }

    TextCapture.TextLine[] recognizeText(NV21Image image, IRecognitionCoreAPI.TextRecognitionCallback callback) {
        throw new IllegalStateException(License.REFUSED);
    }

    IRecognitionCoreAPI.TextBlock[] recognizeText(Bitmap image, IRecognitionCoreAPI.TextRecognitionCallback callback) {
        throw new IllegalStateException(License.REFUSED);
    }

    void close() {
    }
}
