/*
 * Event reporting a detected document boundary, together with whether that boundary met the
 * capture conditions for the current frame.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData

internal data class DocumentBoundaryFound(
    val documentBoundaryData: DocumentBoundaryData,
    val isAcceptableCondition: Boolean
) : ImageCaptureEvent()
