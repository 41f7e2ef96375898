package ru.obmetra.idabonent.presentation.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

/**
 * Full-size loading cover: a [CustomLoaderView] in the centre; it takes the touches so the views
 * below can't be used while it is shown.
 */
class CustomLoaderBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        isClickable = true
        isFocusable = true
        addView(
            CustomLoaderView(context),
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
    }
}
