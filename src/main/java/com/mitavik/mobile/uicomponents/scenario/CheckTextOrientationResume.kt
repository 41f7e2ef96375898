package com.mitavik.mobile.uicomponents.scenario

// Re-enters the text orientation check with empty arguments
internal suspend fun DataCaptureScenario.checkTextOrientationResume(): Any? =
        checkTextOrientation(0, null, null, null)
