/*
 * Immutable value for one captured page: its id, its position in the session, the detected
 * boundary in two forms, the document size and the rotation; as a data class it compares by value
 * and supports copy.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario

internal data class Page(
    val pageId: String,
    val documentBoundary: List<ImmutablePoint>,
    val originalDocumentBoundaryData: DocumentBoundaryData,
    val documentSize: ImageCaptureScenario.DocumentSize,
    val index: Int,
    val rotation: Int
)
