package com.mitavik.mobile.uicomponents.internal.ui.screen.preview

/**
 * Where the crop preview is: shown, saving the cropped page, or saved.
 */
internal enum class PreviewState {
    IDLE,
    SAVING,
    SAVED
}
