/*
 * Wraps an EditText with one trailing icon that acts as a clear button while text is present and
 * as an optional action button otherwise. Attributes are read once in init, and edits flow through
 * a callback flow into afterChangedAction and the icon refresh. setActions swaps the callbacks and
 * refreshes the icon so that its click handler sees them.
 */
package ru.obmetra.idabonent.presentation.base.view.text.input

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import kotlin.jvm.JvmOverloads

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.lifecycle

@ExperimentalCoroutinesApi
@FlowPreview
class InteractiveCompoundInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookups cache their first result, so none of these may be read before the inflate call
     * in init.
     */
    val inputView: EditText by lazy { findViewById(R.id.input_view) }
    private val clearView: ImageView by lazy { findViewById(R.id.input_clear_view) }
    private val clearDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_close_24)
    }
    /**
     * Assigned only in init from the styled attributes; optionalDrawable decides whether an empty
     * field shows an action icon or no icon.
     */
    val hint: String?
    val optionalDrawable: Drawable?

    var clearAction: (() -> Unit)? = null
    var afterChangedAction: ((String) -> Unit)? = null
    var optionalAction: (() -> Unit)? = null
    /**
     * Cancelled before a new collection starts, so a second run of the lifecycle block replaces
     * the collection instead of adding another.
     */
    var textChangeJob: Job? = null

    val text: String
        get() = inputView.text?.toString() ?: ""

    init {
        LayoutInflater.from(context).inflate(R.layout.compound_input_view, this, true)

        // Recycled in finally so the TypedArray is returned even if a read throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseCompoundInputView, defStyleAttr, 0)
        try {
            hint = typedArray.getString(0)
            optionalDrawable = typedArray.getDrawable(1)
        } finally {
            typedArray.recycle()
        }

        inputView.hint = hint

        initializeTextChangeListener()

        // The flow reports only later edits, so the icon state for the initial text is set here.
        updateButtonVisibility(inputView.text?.toString() ?: "")
    }

    // Collects text changes within the view's lifecycle, notifying the listener and refreshing the button.
    private fun initializeTextChangeListener() {
        lifecycle { owner ->
            textChangeJob?.cancel()
            textChangeJob = callbackFlow {
                // The watcher is attached only while the flow is collected, and awaitClose removes
                // it when the job is cancelled.
                val watcher = inputView.doAfterTextChanged { trySend(it?.toString() ?: "") }
                awaitClose { inputView.removeTextChangedListener(watcher) }
            }
                .onEach { s ->
                    afterChangedAction?.invoke(s)
                    updateButtonVisibility(s)
                }
                .launchIn(owner)
        }
    }

    private fun handleClearAction() {
        // Clearing fires the text watcher, so the switch to the empty-state icon comes through the
        // flow rather than from here.
        inputView.text?.clear()
        clearAction?.invoke()
    }

    fun setActions(clearAction: (() -> Unit)? = null, afterChangedAction: ((String) -> Unit)? = null, optionalAction: (() -> Unit)? = null) {
        this.clearAction = clearAction
        this.afterChangedAction = afterChangedAction
        this.optionalAction = optionalAction
        // This refresh is needed because the optional icon's click handler captures optionalAction
        // at the moment the handler is set.
        updateButtonVisibility(inputView.text?.toString() ?: "")
    }

    fun setText(text: String?) {
        this.inputView.setText(text)
        val inputViewText = inputView.text
        this.inputView.setSelection(inputViewText?.length ?: 0)
    }

    fun updateButtonVisibility(s: String) {
        if (s.isNotEmpty()) {
            clearView.setImageDrawable(clearDrawable)
            clearView.visibility = VISIBLE
            clearView.setOnClickListener { handleClearAction() }
        } else if (optionalDrawable != null) {
            // Copied now, so a later change to optionalAction is not seen until the next refresh.
            val action = optionalAction
            clearView.setImageDrawable(optionalDrawable)
            clearView.visibility = VISIBLE
            clearView.setOnClickListener { action?.invoke() }
        } else {
            clearView.visibility = GONE
        }
    }
}
