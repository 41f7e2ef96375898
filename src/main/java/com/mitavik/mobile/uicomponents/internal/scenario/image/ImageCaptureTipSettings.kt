package com.mitavik.mobile.uicomponents.internal.scenario.image

/**
 * Tips shown during image capture; null ones fall back to the XML settings' tips.
 */
internal interface ImageCaptureTipSettings {
    val autoCaptureStartedTip: String?
    val acceptableConditionTip: String?
    val notAcceptableConditionTip: String?
}
