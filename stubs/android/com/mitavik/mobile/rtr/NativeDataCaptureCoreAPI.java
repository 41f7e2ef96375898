/*
 * Stand-in for the capture SDK's native data capture with manual parameters (library
 * mitavik-rtr-sdk, not available): it needs a loaded licence, and none can be loaded, so creating
 * one is refused.
 */
package com.mitavik.mobile.rtr;

import android.graphics.Bitmap;

import com.mitavik.mobile.ocr4.NV21Image;

final class NativeDataCaptureCoreAPI {
    /**
     * The fields found on an image and the scheme they belong to.
     */
    static final class DataCaptureResult {
        final String SchemeId;
        final String SchemeName;
        final IDataCaptureCoreAPI.DataField[] DataFields;

        DataCaptureResult(String schemeId, String schemeName, IDataCaptureCoreAPI.DataField[] dataFields) {
            this.SchemeId = schemeId;
            this.SchemeName = schemeName;
            this.DataFields = dataFields;
        }
    }

    NativeDataCaptureCoreAPI(String params) {
        throw new IllegalStateException(License.REFUSED);
    }

    DataCaptureResult extractData(NV21Image image, IDataCaptureCoreAPI.Callback callback) {
        throw new IllegalStateException(License.REFUSED);
    }

    DataCaptureResult extractData(Bitmap image, IDataCaptureCoreAPI.Callback callback) {
        throw new IllegalStateException(License.REFUSED);
    }

    void close() {
    }
}
