package com.mitavik.mobile.uicomponents.internal.scenario.multipage

/**
 * What follows a saved page: the page viewer when the session was a single (re)take or the page
 * limit is reached, otherwise the next capture.
 */
internal class OnPageSavedLogic(private val captureModeHolder: CaptureModeHolder) {
    /**
     * The page the viewer opens at.
     */
    var startViewerPageId: String?
        get() = captureModeHolder.startAsEditorPageId
        set(value) {
            captureModeHolder.startAsEditorPageId = value
        }

    fun shouldShowPageViewerAfterSave(pageCount: Int): Boolean {
        val mode = captureModeHolder.mode
        return mode.sessionLimit != SessionLimit.Free || isCaptureLimitReached(mode.captureLimit, pageCount)
    }
}

/**
 * True when a fixed page limit is reached, e.g. Fixed(3) with 3 pages.
 */
internal fun isCaptureLimitReached(captureLimit: CaptureLimit, pageCount: Int): Boolean =
    captureLimit is CaptureLimit.Fixed && pageCount >= captureLimit.pageCount
