/*
 * View helpers for visibility, enabled state with dimming, layout size, zero-size checks, and
 * showing or hiding the soft keyboard for a fragment.
 */
package com.mitavik.mobile.uicomponents.internal.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * Which window insets a view ignores because it does not touch that display edge.
 */
internal data class IgnoredInsets(
    val ignoreLeft: Boolean = false,
    val ignoreTop: Boolean = false,
    val ignoreRight: Boolean = false,
    val ignoreBottom: Boolean = false
)

// The setter would clash on the JVM with setVisible(Boolean) below.
@set:JvmName("setIsVisible")
internal var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

internal fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, unlike setVisible and isVisible, which use GONE.
 */
internal fun View.setInvisible(isInvisible: Boolean) {
    visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
}

/**
 * Enables or disables the view, dimmed (to disabledAlpha) while disabled.
 */
internal fun View.setEnabledState(isEnabled: Boolean, disabledAlpha: Float = DISABLED_ALPHA) {
    this.isEnabled = isEnabled
    // Full opacity when enabled; disabledAlpha otherwise, 0.5 by default.
    alpha = if (isEnabled) 1f else disabledAlpha
}

private const val DISABLED_ALPHA = 0.5f

internal fun View.setWidth(width: Int) {
    // The view must already have layout params. Assigning them back makes the view request a new
    // layout, which changing the width field alone would not.
    layoutParams = layoutParams.also { it.width = width }
}

internal fun View.setHeight(height: Int) {
    layoutParams = layoutParams.also { it.height = height }
}

/**
 * True before the first layout pass, or when either side has collapsed to 0.
 */
internal fun View.isZeroSize() = width == 0 || height == 0

internal fun View.isNotZeroSize() = !isZeroSize()

internal fun hideKeyboard(fragment: Fragment) {
    // No fragment view means there is no window to hide the keyboard from.
    val view = fragment.view ?: return
    val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the fragment view's window token; flags 0 asks for nothing special.
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

internal fun showKeyboard(fragment: Fragment, editText: EditText) {
    // Focus comes first, because the keyboard is shown for the focused editor.
    editText.requestFocus()
    val inputMethodManager = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}
