package com.mitavik.mobile.uicomponents.internal.ui.screen.preview

import android.graphics.Bitmap
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint

/**
 * What the crop preview keeps across configuration changes.
 */
internal interface PreviewCropStorage {
    /**
     * The boundary found on the image, if any.
     */
    var originalBoundary: List<ImmutablePoint>?

    /**
     * The boundary as the user left it.
     */
    var shownBoundary: List<ImmutablePoint>?

    var orientation: Int
    var image: Bitmap
    var engine: Engine
    var state: PreviewState

    /**
     * What the screen that opened the preview needs back with the result.
     */
    var payload: Any?
}
