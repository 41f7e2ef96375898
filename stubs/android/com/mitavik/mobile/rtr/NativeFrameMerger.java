/*
 * Stand-in for the capture SDK's native frame merger used with manual parameters (library
 * mitavik-rtr-sdk, not available): it needs a loaded licence, and none can be loaded, so creating
 * one is refused.
 */
package com.mitavik.mobile.rtr;

import com.mitavik.mobile.ocr4.FrameMergerResult;

final class NativeFrameMerger {
    private final String id;

    NativeFrameMerger(String params) throws Engine.LicenseException {
        this.id = params;
        throw new Engine.LicenseException(License.REFUSED);
    }

    String getId() {
        return id;
    }

    FrameMergerResult.MergeConfidenceStatus getCurrentThreadStatus() {
        throw new IllegalStateException(License.REFUSED);
    }

    void close() {
    }
}
