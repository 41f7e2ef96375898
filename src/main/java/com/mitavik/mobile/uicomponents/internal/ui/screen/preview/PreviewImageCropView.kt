/*
 * Declares what a presenter can push into the crop preview screen of a captured image: the picture
 * with its document boundary, tip and progress display, which crop buttons are enabled, window
 * insets and XML strings, and the request to close.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.preview

import android.graphics.Bitmap
import android.view.WindowInsets
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings

/**
 * The crop preview of a just captured image, as its presenter drives it.
 */
internal interface PreviewImageCropView {
    fun showImage(image: Bitmap)

    fun showBoundary(documentBoundaryData: DocumentBoundaryData)

    fun showTip(tip: String)

    fun showProgress(visible: Boolean)

    fun setCropButtonsEnabled(isFullEnabled: Boolean, isAutoEnabled: Boolean)

    fun applyWindowInsets(insets: WindowInsets)

    fun applyStringsFromXmlSettings(settings: XmlUISettings)

    fun close()
}
