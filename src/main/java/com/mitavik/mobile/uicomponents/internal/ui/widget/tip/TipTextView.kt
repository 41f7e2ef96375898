package com.mitavik.mobile.uicomponents.internal.ui.widget.tip

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.ui.setVisible

import java.util.concurrent.TimeUnit

/**
 * View, which show 'toast'-like message in two ways: [showPermanentText] and [showTemporaryText].
 * First show text for [PERMANENT_TEXT_TIME] until [hideAllText] or another call of these methods.
 * Second show text for the specified time.
 */
internal class TipTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val textView: TextView
    private val threeDotsProgressView: ThreeDotsProgressView
    private val backgroundGradientDrawable: GradientDrawable

    // Last started animation of alpha and text changing
    private var animation: ViewPropertyAnimator? = null

    /**
     * State of this view. State is changed by [showPermanentText], [showTemporaryText],
     * [hideAllText] and when shown text time ends.
     */
    private var state: State = State.None

    init {
        orientation = LinearLayoutCompat.VERTICAL

        setBackgroundResource(R.drawable.uic_tip_textview)
        // The drawable resource must inflate to a GradientDrawable, or this cast throws. setColor
        // later recolours this same instance.
        backgroundGradientDrawable = background.mutate() as GradientDrawable
        val paddingVertical = resources.getDimensionPixelOffset(R.dimen.uic_tip_text_view_padding_vertical)
        val paddingHorizontal = resources.getDimensionPixelOffset(R.dimen.uic_tip_text_view_padding_horizontal)
        setPadding(
            paddingHorizontal,
            paddingVertical,
            paddingHorizontal,
            paddingVertical
        )

        textView = TextView(context).apply {
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            TextViewCompat.setTextAppearance(this, R.style.MitavikUITextStyleNormal)
        }
        addView(textView)

        threeDotsProgressView = ThreeDotsProgressView(context)
        threeDotsProgressView.layoutParams = LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.uic_three_dots_progress_bar_width),
            context.resources.getDimensionPixelSize(R.dimen.uic_three_dots_progress_bar_height)
        ).also {
            it.gravity = Gravity.CENTER
            it.topMargin = context.resources.getDimensionPixelSize(R.dimen.uic_three_dots_progress_top_margin)
        }
        addView(threeDotsProgressView)
        threeDotsProgressView.setAnimationEnabled(true)

        // The view starts fully transparent, so the first fade-out in showTextWithAnimation lasts
        // 0 ms.
        alpha = 0f
    }

    private fun showTextWithAnimation(
        permanentTextTimeInMs: Long,
        text: String,
        isProgressBarVisible: Boolean
    ) {
        // 1) Поменять прозрачность на 0 (Ta)
        //       - При undefined: тоже выключить прогрессбар

        // 2) Поменять текст под прозрачным слоем (Tn1)
        // 3) Если state has progress, то:
        //       - Включаем анимацию
        //       - Иначе выключаем анимацию
        // 4) Изменить прозрачность на 1 (Tn2)
        // 5) Если не состояние undefined, то запустить следующий шаг
        // (6)Выключить анимацию, если была undefined
        // (и выключить прогрессбар)

        // 1 step: alpha changed to 0f (A)
        animation?.cancel()
        // disappearing time scaled by current alpha
        val timeOfHalfOfAnimation = alpha * DISAPPEARING_TIME.toFloat()
        // The fade-out is scaled by the current alpha so that a partly faded view does not take
        // the full time. At alpha 0.5 it lasts 150 ms, and at alpha 0 it lasts 0 ms.
        animation = animate()
            .setDuration(timeOfHalfOfAnimation.toLong())
            .setStartDelay(0)
            .alpha(0f)
            .withEndAction {
                // Each step starts the next one from its end action. A cancelled animator does not
                // run its end action, so cancel() drops the rest of the chain.
                onOldTextDisappeared(text, permanentTextTimeInMs, isProgressBarVisible)
            }
            .also { it.start() }
    }

    private fun onOldTextDisappeared(
        text: String,
        permanentTextTimeInMs: Long,
        isProgressBarVisible: Boolean
    ) {
        // 2 step: TextView text changed (B)
        textView.text = text
        // 3 step: ThreeDotsProgressView maybe changed (option C)
        threeDotsProgressView.setAnimationEnabled(isProgressBarVisible)
        // The progress view is switched only while the view is transparent, so the change is never
        // seen mid-fade.
        threeDotsProgressView.setVisible(isProgressBarVisible)
        // 4 step: alpha changed to 1f (D)
        animation = animate()
            .setDuration(APPEARING_TIME)
            .setStartDelay(0)
            .alpha(1f)
            .withEndAction {
                onNewTextAppeared(permanentTextTimeInMs)
            }
            .also { it.start() }
        // 5 step (maybe 6): finished with onNewTextAppeared call
    }

    /**
     * A zero-length animation with a start delay acts as a timer. It is stored in animation, so
     * any new show or hide cancels it before it fires.
     */
    private fun onNewTextAppeared(permanentTextTimeInMs: Long) {
        // 5 step: if not undefined, we invoke onStateEnded with delay time. After the
        // delay time state changed to undefined (1)
        animation = animate()
            .setDuration(0)
            .setStartDelay(permanentTextTimeInMs)
            .withEndAction { onStateEnded() }
            .also { it.start() }
    }

    /**
     * This runs when the text's display time ends. A temporary text that covered a permanent one
     * hands back to that permanent text. Every other state fades out.
     */
    private fun onStateEnded() {
        // New behaviour after [permanentTextTimeInMs] ms
        when (val state = state) {
            is State.BasePermanent.TemporaryOverridePermanent -> {
                // Permanent text appeared in this view
                this.state = State.BasePermanent.Permanent(state.permanentText, state.isProgressBarVisible)
                showTextWithAnimation(
                    permanentTextTimeInMs = PERMANENT_TEXT_TIME,
                    text = state.permanentText,
                    isProgressBarVisible = state.isProgressBarVisible
                )
            }
            is State.Temporary, State.None, is State.BasePermanent.Permanent -> {
                // A permanent text also ends here, once PERMANENT_TEXT_TIME has passed.
                this.state = State.None
                animation = this.animate()
                    .setStartDelay(0)
                    .alpha(0f)
                    .setDuration(DISAPPEARING_TIME)
                    .also { it.start() }
            }
        }
    }

    /** Hide any text from screen. */
    fun hideAllText() {
        // The fade is skipped and alpha drops to 0 at once. Cancelling also stops every pending
        // end action from changing state.
        animation?.cancel()
        alpha = 0f
        state = State.None
    }

    override fun onDetachedFromWindow() {
        // This stops pending end actions from running after the view leaves the window.
        animation?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Set background color from predefined constants.
     */
    fun setColor(@ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)
        backgroundGradientDrawable.setColor(color)
    }

    /**
     * Set progress cycle color.
     */
    fun setProgressColor(@ColorInt color: Int) {
        threeDotsProgressView.setColor(color)
    }

    /**
     * Set text color.
     */
    fun setTextColor(@ColorInt color: Int) {
        textView.setTextColor(color)
    }

    /** Show permanent text with its state. */
    fun showPermanentText(text: String, isProgressBarVisible: Boolean) {
        val state = state
        val newState = when (state) {
            is State.None, is State.BasePermanent.Permanent -> {
                val newState = State.BasePermanent.Permanent(text, isProgressBarVisible)
                // Permanent is a data class, so an identical text and flag skips the animation.
                // From None the text is always shown.
                if (state !is State.BasePermanent.Permanent || state != newState) {
                    showTextWithAnimation(PERMANENT_TEXT_TIME, text, isProgressBarVisible)
                }
                newState
            }
            is State.BasePermanent.TemporaryOverridePermanent, State.Temporary -> {
                // While a temporary text is showing, the permanent text is only stored.
                // onStateEnded shows it when the temporary time ends.
                State.BasePermanent.TemporaryOverridePermanent(text, isProgressBarVisible)
            }
        }
        this.state = newState
    }

    /**
     * Show temporary text with its state.
     * Text stays visible for [aroundTimeMs] ms after it appears.
     */
    fun showTemporaryText(text: String, aroundTimeMs: Long) {
        // show text without progress bar
        showTextWithAnimation(aroundTimeMs, text, false)
        val state = state
        this.state = when (state) {
            State.None, State.Temporary -> {
                State.Temporary
            }
            is State.BasePermanent -> {
                // The permanent text is kept so that it comes back once the temporary text ends.
                // Over an earlier override, the newest permanent text is kept.
                State.BasePermanent.TemporaryOverridePermanent(state.permanentText, state.isProgressBarVisible)
            }
        }
    }

    private sealed class State {
        sealed class BasePermanent : State() {
            abstract val permanentText: String
            abstract val isProgressBarVisible: Boolean

            data class Permanent(
                override val permanentText: String,
                override val isProgressBarVisible: Boolean = false
            ) : BasePermanent()

            /**
             * This is not a data class, so equals compares identity. Only Permanent is compared in
             * showPermanentText.
             */
            class TemporaryOverridePermanent(
                override val permanentText: String,
                override val isProgressBarVisible: Boolean
            ) : BasePermanent()
        }

        object None : State()

        object Temporary : State()
    }

    companion object {
        private val DISAPPEARING_TIME = TimeUnit.MILLISECONDS.toMillis(300)
        private val APPEARING_TIME = TimeUnit.MILLISECONDS.toMillis(300)
        /**
         * This is one day, long enough that a permanent text normally stays until it is replaced
         * or hidden.
         */
        private val PERMANENT_TEXT_TIME = TimeUnit.DAYS.toMillis(1)
    }
}
