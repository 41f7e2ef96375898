/*
 * Holds the callbacks and tip text for a crop step: one receives the bitmap, rotation and accepted
 * boundary points, and the other reports whether the crop was accepted.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.data.preview

import android.graphics.Bitmap
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageProcessCallback
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint

internal class CropCallback(
    val onBoundaryAccepted: (bitmap: Bitmap, rotation: Int, boundary: List<ImmutablePoint>, resultCallback: ImageProcessCallback?) -> Unit,

    val cropTip: String,
    val onDismiss: (isAccepted: Boolean) -> Unit
)
