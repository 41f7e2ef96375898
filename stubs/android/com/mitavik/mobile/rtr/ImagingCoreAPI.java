/*
 * Stand-in for the capture SDK's native imaging core (library mitavik-rtr-sdk, not available):
 * every imaging call runs under the engine's licence, and no licence can be loaded without the
 * native engine, so creating one is refused.
 */
package com.mitavik.mobile.rtr;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.OutputStream;
import java.nio.ByteBuffer;

final class ImagingCoreAPI implements IImagingCoreAPI {
    ImagingCoreAPI(EngineImpl engine, Context context) {
        try {
            engine.getLicense().initThread(context);
        } catch (Engine.LicenseException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        throw new IllegalStateException(License.REFUSED);
    }

    private static IllegalStateException refused() {
        return new IllegalStateException(License.REFUSED);
    }

    @Override
    public Image loadImage(Bitmap bitmap) {
        throw refused();
    }

    @Override
    public Image loadImage(ByteBuffer nv21, int width, int height, int orientation) {
        throw refused();
    }

    @Override
    public RotateOperation createRotateOperation() {
        throw refused();
    }

    @Override
    public CropOperation createCropOperation() {
        throw refused();
    }

    @Override
    public DetectDocumentBoundaryOperation createDetectDocumentBoundaryOperation() {
        throw refused();
    }

    @Override
    public ExportOperation createExportToJpgOperation(OutputStream stream) {
        throw refused();
    }

    @Override
    public void close() {
    }
}
