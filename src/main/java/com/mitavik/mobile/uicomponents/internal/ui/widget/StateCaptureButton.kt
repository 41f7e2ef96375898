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

    /**
     * How long the DONE animation runs, in milliseconds.
     */
    val doneAnimationFinishDuration: Long
        get() = if (currentState == State.DONE) DONE_ANIMATION_MS else 0L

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
        if (state == State.DONE) {
            // A short pulse shows the capture is done.
            animate().scaleX(DONE_SCALE).scaleY(DONE_SCALE).setDuration(DONE_ANIMATION_MS / 2)
                .withEndAction { animate().scaleX(1f).scaleY(1f).setDuration(DONE_ANIMATION_MS / 2) }
        }
    }

    private companion object {
        const val DONE_ANIMATION_MS = 300L
        const val DONE_SCALE = 1.2f
    }
}
