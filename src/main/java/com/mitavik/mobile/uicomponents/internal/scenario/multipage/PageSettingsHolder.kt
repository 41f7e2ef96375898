/*
 * Pairs optional UI settings and capture settings in one immutable holder; either value may be
 * null.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import com.mitavik.mobile.uicomponents.scenario.MultiPageImageCaptureScenario

internal class PageSettingsHolder(
    val uiSettings: MultiPageImageCaptureScenario.UISettings?,
    val captureSettings: MultiPageImageCaptureScenario.CaptureSettings?
)
