/*
 * Lists what a page crop presenter asks of its screen. It shows the image, boundary, rotation and
 * progress, toggles the full and auto crop buttons, applies insets and XML strings, and closes.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.page

import android.graphics.Bitmap
import android.view.WindowInsets
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings

/**
 * The crop screen of a captured page, as its presenter drives it.
 */
internal interface CropView {
    fun showImage(image: Bitmap)

    fun showBoundary(documentBoundaryData: DocumentBoundaryData)

    fun showProgress(shouldShow: Boolean)

    fun showRotation(rotation: Int)

    fun setCropButtonsEnabled(isFullEnabled: Boolean, isAutoEnabled: Boolean)

    fun applyWindowInsets(insets: WindowInsets)

    fun applyStringsFromXmlSettings(settings: XmlUISettings)

    fun close()
}
