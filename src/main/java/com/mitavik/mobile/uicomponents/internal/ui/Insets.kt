/*
 * Computes FrameLayout child margins as a base Rect plus system window insets, and works out which
 * insets a view can skip by comparing its screen position with the real display size. The
 * IgnoredInsets from getIgnoredInsetsFromView is meant to feed
 * applyWindowInsetsToFrameLayoutChild. Each side is handled on its own: its inset is added in
 * full, halved under centered gravity, or dropped when ignored. A null WindowInsets counts as zero
 * on every side.
 */
package com.mitavik.mobile.uicomponents.internal.ui

import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * Sets the margins of a FrameLayout child to [marginRect] plus the system window insets,
 * taking the child's size, gravity and [ignoredInsets] into account.
 * Centered children get only half of the inset on each side.
 * */
internal fun View.applyWindowInsetsToFrameLayoutChild(
    marginRect: Rect,
    windowInsets: WindowInsets?,
    ignoredInsets: IgnoredInsets = IgnoredInsets()
) {
    // Throws IllegalArgumentException for any other parent type, so the cast below cannot fail.
    require(layoutParams is FrameLayout.LayoutParams) {
        "The function is only applied to a FrameLayout child"
    }
    (layoutParams as FrameLayout.LayoutParams).apply {
        val isModeVertical = height == ViewGroup.LayoutParams.MATCH_PARENT
        // Unspecified gravity is treated as TOP|START.
        val childGravity =
            if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) Gravity.TOP or Gravity.START else gravity
        // A MATCH_PARENT height gets both vertical margins whatever its gravity.
        val verticalGravity = childGravity and Gravity.VERTICAL_GRAVITY_MASK

        // Example: a top inset of 48 gives 24 when centered vertically, 48 otherwise, and 0 when
        // ignoreTop is set.
        val topMarginOffset =
            if (!ignoredInsets.ignoreTop) if (verticalGravity == Gravity.CENTER_VERTICAL) {
                (windowInsets?.systemWindowInsetTop ?: 0) / 2
            } else windowInsets?.systemWindowInsetTop ?: 0 else 0
        // For a BOTTOM-gravity child with a non-matching height, the top margin is left untouched.
        if (isModeVertical || verticalGravity == Gravity.CENTER_VERTICAL || verticalGravity == Gravity.TOP) {
            topMargin = marginRect.top + topMarginOffset
        }

        val bottomMarginOffset =
            if (!ignoredInsets.ignoreBottom) if (verticalGravity == Gravity.CENTER_VERTICAL) {
                (windowInsets?.systemWindowInsetBottom ?: 0) / 2
            } else windowInsets?.systemWindowInsetBottom ?: 0 else 0
        if (isModeVertical || verticalGravity == Gravity.CENTER_VERTICAL || verticalGravity == Gravity.BOTTOM) {
            bottomMargin = marginRect.bottom + bottomMarginOffset
        }

        val isModeHorizontal = width == ViewGroup.LayoutParams.MATCH_PARENT
        // The mask drops the relative-direction bit, so START compares as LEFT and END as RIGHT.
        val horizontalGravity = childGravity and Gravity.HORIZONTAL_GRAVITY_MASK
        val isGravityCentered = horizontalGravity == Gravity.CENTER_HORIZONTAL

        val leftMarginOffset =
            if (!ignoredInsets.ignoreLeft) if (isGravityCentered) {
                (windowInsets?.systemWindowInsetLeft ?: 0) / 2
            } else windowInsets?.systemWindowInsetLeft ?: 0 else 0
        // A RIGHT-gravity child of non-matching width keeps its existing left margin.
        if (isModeHorizontal || isGravityCentered || horizontalGravity == Gravity.LEFT) {
            leftMargin = marginRect.left + leftMarginOffset
        }

        val rightMarginOffset =
            if (!ignoredInsets.ignoreRight) if (isGravityCentered) {
                (windowInsets?.systemWindowInsetRight ?: 0) / 2
            } else windowInsets?.systemWindowInsetRight ?: 0 else 0
        if (isModeHorizontal || isGravityCentered || horizontalGravity == Gravity.RIGHT) {
            rightMargin = marginRect.right + rightMarginOffset
        }

        // Reassigning the params makes the view request a layout with the new margins.
        layoutParams = this
    }
}

/**
 * Returns which system insets can be ignored for [view]: an inset is ignored when the view
 * does not touch the corresponding edge of the real display.
 * */
internal fun getIgnoredInsetsFromView(view: View): IgnoredInsets {
    // A view with zero size cannot be placed, so the default IgnoredInsets() is returned.
    if (view.isZeroSize()) return IgnoredInsets()

    val locationOnScreen = intArrayOf(0, 0)
    view.getLocationOnScreen(locationOnScreen)
    // Without a reachable Activity there is no display size to compare with, and the default
    // IgnoredInsets() is used.
    return tryGetActivityFromViewContext(view.context)?.let {
        val realDisplayPoint = Point()
        // getRealSize reports the full display, including areas under the system bars.
        it.windowManager.defaultDisplay.getRealSize(realDisplayPoint)
        val ignoreLeftInset = locationOnScreen[0] != 0
        val ignoreTopInset = locationOnScreen[1] != 0
        // Example: on a 1080-wide display, a view at x 0 with width 1080 ends at 1080, so its
        // right inset is kept.
        val ignoreRightInset = locationOnScreen[0] + view.width != realDisplayPoint.x
        val ignoreBottomInset = locationOnScreen[1] + view.height != realDisplayPoint.y

        IgnoredInsets(
            ignoreLeft = ignoreLeftInset,
            ignoreTop = ignoreTopInset,
            ignoreRight = ignoreRightInset,
            ignoreBottom = ignoreBottomInset
        )
    } ?: IgnoredInsets()    // if we can't get any real display paddings
}
