/*
 * A simpler input with an EditText and a clear view, with a hint taken from attributes. Listeners
 * and the text subscription are set up in onFinishInflate. A non-empty value shows the clear view
 * and goes to afterChangedAction. An empty value hides the clear view and calls clearAction.
 * Tapping the field cancels the current subscription and starts a new one.
 */
package ru.obmetra.idabonent.presentation.base.view.text.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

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
class CompoundInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var afterChangedAction: ((String) -> Unit)? = null
    private var clearAction: (() -> Unit)? = null

    private var textChangeJob: Job? = null

    val inputView by lazy { findViewById<EditText>(R.id.input_view) }
    private val clearView by lazy { findViewById<View>(R.id.input_clear_view) }
    private val hint: String?

    init {
        LayoutInflater.from(context).inflate(R.layout.compound_input_view, this)

        // Index 0 is the hint attribute of the CompoundInputView styleable; the array is recycled
        // right after the read.
        context.obtainStyledAttributes(attrs, R.styleable.CompoundInputView, defStyleAttr, 0).run {
            hint = getString(0)
            recycle()
        }
    }

    /**
     * Android calls onFinishInflate after the view is inflated from XML, so a view built in code
     * gets no listeners or subscription unless initTextChanged is called by hand.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        clearView.setOnClickListener {
            inputView.text?.clear()
            clearAction?.invoke()
        }
        inputView.hint = hint
        // Restarts the text change subscription on each tap
        inputView.setOnClickListener {
            // Cancelling first keeps two subscriptions from firing the callbacks for the same
            // text.
            removeTextChanged()
            initTextChanged()
        }
        initTextChanged()
    }

    /**
     * Unlike the IMEI view, both callbacks are required here and replace any earlier ones.
     */
    fun setActions(clearAction: () -> Unit, afterChangedAction: (String) -> Unit) {
        this.clearAction = clearAction
        this.afterChangedAction = afterChangedAction
    }

    fun getText() = inputView.text?.toString().orEmpty()

    fun setText(text: String?) {
        inputView.setText(text)
        inputView.setSelection(inputView.text?.length ?: 0)
    }

    fun setHint(@StringRes id: Int) {
        inputView.setHint(id)
    }

    /**
     * Each call overwrites textChangeJob, so any earlier job can no longer be cancelled through
     * removeTextChanged.
     */
    fun initTextChanged() {
        lifecycle { coroutineScope ->
            textChangeJob = inputView.onTextChangedDebounce().onEach { value ->
                if (value.isNotEmpty()) {
                    clearView.visibility = View.VISIBLE
                    afterChangedAction?.invoke(value)
                    // Returning here skips the empty-text branch below.
                    return@onEach
                }
                clearView.visibility = View.GONE
                clearAction?.invoke()
            }.launchIn(coroutineScope)
        }
    }

    fun removeTextChanged() {
        // Cancels only the most recently stored job; this is a no-op if none was started.
        textChangeJob?.cancel()
    }

}
