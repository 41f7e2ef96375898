package com.mitavik.mobile.uicomponents.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * A camera control button with a line of text under its icon (the page viewer button shows the
 * page count).
 */
class CameraControlTextButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CameraControlButton(context, attrs, defStyleAttr) {

    private val textView: TextView = TextView(context).also {
        it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        addView(it)
    }

    var text: CharSequence
        get() = textView.text
        set(value) {
            textView.text = value
        }

    fun setTextColor(@ColorRes color: Int) {
        textView.setTextColor(ContextCompat.getColor(context, color))
    }
}
