/*
 * Passes the viewer's close and done actions to the callbacks given to the constructor, with the
 * scenario that ref.get() returns.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer

import com.mitavik.mobile.uicomponents.internal.utils.CallbackWrapper
import com.mitavik.mobile.uicomponents.scenario.MultiPageImageCaptureScenario

internal class PageViewerActions(
    scenario: MultiPageImageCaptureScenario,
    private val onCloseCallback: (MultiPageImageCaptureScenario) -> Unit,
    private val onDoneCallback: (MultiPageImageCaptureScenario) -> Unit
) : CallbackWrapper<MultiPageImageCaptureScenario>(scenario) {

    fun onClose() {
        // If ref.get() gives null, the action is dropped silently and neither callback runs;
        // onDone below does the same.
        val scenario: MultiPageImageCaptureScenario = ref.get() ?: return
        onCloseCallback(scenario)
    }

    fun onDone() {
        val scenario: MultiPageImageCaptureScenario = ref.get() ?: return
        onDoneCallback(scenario)
    }

}
