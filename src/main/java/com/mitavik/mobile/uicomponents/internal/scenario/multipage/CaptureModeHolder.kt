/*
 * Holds the mutable current capture mode, defaulting to unlimited, free, unordered capture, plus
 * startAsEditorPageId.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

internal class CaptureModeHolder(
    var mode: CaptureMode = CaptureMode(
        captureLimit = CaptureLimit.NoLimit,
        sessionLimit = SessionLimit.Free,
        ordered = false
    ),
    var startAsEditorPageId: String?
)
