/*
 * Immutable pair of a texture view's size and its top-left position.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera.view

import android.graphics.Point
import android.util.Size

internal class AutoFitTexturePosition(
    val textureViewSize: Size,
    val textureViewTopLeftPosition: Point
)
