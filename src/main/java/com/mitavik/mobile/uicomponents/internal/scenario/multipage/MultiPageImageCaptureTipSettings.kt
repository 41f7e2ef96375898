/*
 * Supplies the capture tips for one page of a multi-page capture. The two condition tips always
 * come from the XML image settings. The auto-capture tip prefers a page-specific string looked up
 * by index and falls back to the XML looking-for-document text when that lookup returns null.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureTipSettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings
import com.mitavik.mobile.uicomponents.scenario.MultiPageImageCaptureScenario

internal class MultiPageImageCaptureTipSettings(
    private val index: Int,
    private val uiSettings: MultiPageImageCaptureScenario.UISettings,
    private val xmlUISettings: XmlUISettings
) : ImageCaptureTipSettings {
    override val notAcceptableConditionTip: String get() = xmlUISettings.image.moveCloserTip
    override val acceptableConditionTip: String get() = xmlUISettings.image.dontMoveTip
    override val autoCaptureStartedTip: String get() {
        return uiSettings.getString(MultiPageImageCaptureScenario.ResourceType.LOOKING_FOR_PAGE_TIP, index)
            ?: xmlUISettings.image.lookingForDocumentTip
    }
}
