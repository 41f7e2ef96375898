/*
 * A ConstraintLayout-based input that inflates its own layout, takes a hint and an optional icon
 * from styled attributes, and drives one trailing ImageView button. Each text value emitted by
 * onTextChangedDebounce goes first to afterChangedAction and then to updateButtonVisibility, which
 * picks what the button shows and does. setActions and init rerun that choice on the current text,
 * so the button matches the stored callbacks before any typing happens.
 */
package ru.obmetra.idabonent.presentation.base.view.text.input

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.lifecycle
import ru.obmetra.idabonent.presentation.utils.extensions.onTextChangedDebounce

@ExperimentalCoroutinesApi
@FlowPreview
class CompoundInputImeiView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the job of the text subscription launched in init.
     */
    private var textChangeJob: Job? = null

    /**
     * Callbacks are nullable and read when a click or emission happens, so setActions can come
     * before or after inflation.
     */
    private var clearAction: (() -> Unit)? = null
    private var afterChangedAction: ((String) -> Unit)? = null
    private var optionalAction: (() -> Unit)? = null

    private val hint: String?
    private val optionalDrawable: Drawable?

    private val clearView by lazy { findViewById<ImageView>(R.id.input_clear_view) }
    private val clearDrawable by lazy {
        ContextCompat.getDrawable(
            context, R.drawable.ic_close
        )
    }

    val inputView by lazy { findViewById<EditText>(R.id.input_view) }

    init {
        // Passing true attaches the inflated layout to this view, so the lazy findViewById lookups
        // below can find input_view and input_clear_view.
        LayoutInflater.from(context).inflate(R.layout.compound_input_number_view, this, true)

        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.CompoundInputImeiView, defStyleAttr, 0
        )
        try {
            // Index 0 is the first attribute of the CompoundInputImeiView styleable and index 1
            // the second, so the order of attributes in that declaration must match these reads.
            hint = attributes.getString(0)
            optionalDrawable = attributes.getDrawable(1)
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if reading the drawable
            // throws.
            attributes.recycle()
        }

        inputView.hint = hint

        lifecycle { coroutineScope ->
            textChangeJob = inputView.onTextChangedDebounce().onEach { value ->
                afterChangedAction?.invoke(value)
                updateButtonVisibility(value)
            }.launchIn(coroutineScope)
        }

        // Sets the first state before anything is emitted: with empty text and an optional
        // drawable the optional button shows, and with neither the button is gone.
        updateButtonVisibility(inputView.text?.toString() ?: "")
    }

    fun setActions(
        clearAction: (() -> Unit)? = null,
        afterChangedAction: ((String) -> Unit)? = null,
        optionalAction: (() -> Unit)? = null
    ) {
        this.clearAction = clearAction
        this.afterChangedAction = afterChangedAction
        this.optionalAction = optionalAction
        // Rerun so that a newly supplied optionalAction is captured by the click listener right
        // away.
        updateButtonVisibility(inputView.text?.toString() ?: "")
    }

    fun setText(text: String?) {
        inputView.setText(text)
        // Moves the cursor to the end of the new text; null text gives position 0.
        val pos = inputView.text?.length ?: 0
        inputView.setSelection(pos)
    }

    fun getText() = inputView.text?.toString().orEmpty()

    // Shows the clear button for non-empty text, otherwise the optional button if one is configured
    fun updateButtonVisibility(text: String) {
        when {
            text.isNotEmpty() -> {
                clearView.setImageDrawable(clearDrawable)
                clearView.visibility = View.VISIBLE
                clearView.setOnClickListener {
                    // Empties the text before notifying clearAction, so the callback sees an empty
                    // field.
                    inputView.text?.clear()
                    clearAction?.invoke()
                }
            }
            optionalDrawable != null -> {
                // The action is copied when the listener is built, so a later change to
                // optionalAction takes effect only after this method runs again.
                val localAction = optionalAction
                clearView.setImageDrawable(optionalDrawable)
                clearView.visibility = View.VISIBLE
                clearView.setOnClickListener { localAction?.invoke() }
            }
            else -> clearView.visibility = View.GONE
        }
    }
}
