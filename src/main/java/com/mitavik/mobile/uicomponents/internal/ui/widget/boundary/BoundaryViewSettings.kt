/*
 * Immutable options handed to the boundary draw queue: a capture color resource, with a default,
 * and optional window insets.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.boundary

import android.view.WindowInsets
import androidx.annotation.ColorRes
import com.mitavik.mobile.uicomponents.R

internal class BoundaryViewSettings(
    @ColorRes val captureColor: Int = R.color.uic_light_capture_view,
    val windowInsets: WindowInsets? = null
)
