package com.mitavik.mobile.uicomponents.internal.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.mitavik.mobile.uicomponents.R

/**
 * The data capture button: START to start capture, STOP while it runs, DONE once data is captured.
 */
class StateCaptureButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class State {
        START,
        STOP,
        DONE
    }

    private var currentState: State = State.START

    val state: State
        get() = currentState

    init {
        setState(currentState)
    }

    fun setState(state: State) {
        currentState = state
        setImageResource(
            when (state) {
                State.START -> R.drawable.uic_mpic_auto_capture
                State.STOP -> R.drawable.uic_mpic_cancel
                State.DONE -> R.drawable.uic_mpic_chevron_right
            }
        )
    }
}
