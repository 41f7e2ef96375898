package com.mitavik.mobile.uicomponents.internal.scenario.multipage

/**
 * Describes mode in which we currently acquiring pages from camera
 *
 * Capture mode consists of sets of several properties which define whole capture lifecycle:
 *  - [sessionLimit] defines amount of pages to capture and whether session is ordered or not
 *  - [captureLimit] defines limit by page capture after which session completes
 *  - [ordered] defines if new page should be immediately added to document page collection or not (for ordered sessions it defines exact index at which page should be placed)
 */
internal data class CaptureMode(
    val captureLimit: CaptureLimit,
    val sessionLimit: SessionLimit,
    val ordered: Boolean
)
