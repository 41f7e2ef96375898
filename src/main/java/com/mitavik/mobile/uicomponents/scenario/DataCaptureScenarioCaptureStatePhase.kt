/*
 * Lists the four capture modes that a scenario's capture state can record.
 */
package com.mitavik.mobile.uicomponents.scenario

enum class DataCaptureScenarioCaptureStatePhase {
    IMAGE_CAPTURE,
    DATA_CAPTURE,
    MANUAL_CAPTURE,
    GALLERY_CAPTURE
}
