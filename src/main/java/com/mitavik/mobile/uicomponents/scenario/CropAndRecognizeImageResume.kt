package com.mitavik.mobile.uicomponents.scenario

// Re-enters image cropping and recognition with empty arguments
@Suppress("unused")
internal suspend fun DataCaptureScenario.cropAndRecognizeImageResume(): Any? {
    // Every argument is null or zero, so nothing from the caller is forwarded.
    return cropAndRecognizeImage(null, 0, null, null)
}
