/*
 * Clickable span for a TextView that subscribes itself to the view tree's lifecycle owner when
 * created. On destroy it unsubscribes, clears the TextView's text and drops the click action.
 * Holding the view only weakly and releasing the callback keeps the span from outliving the
 * screen.
 */
package ru.obmetra.idabonent.presentation.utils.extensions

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import ru.obmetra.idabonent.presentation.base.delegate.weak

/**
 * Кликабельный спэн, который автоматически
 * отписывается от жизненного цикла лайфсикла содержащей TextView
 */
internal class ClickableLifecycleSpan(
    textView: TextView,
    private var actionClick: (() -> Unit)?
) : ClickableSpan(), DefaultLifecycleObserver {

    private val view: TextView? by weak(textView)
    /**
     * This is null when the TextView has no view-tree owner yet, for example before it is
     * attached. In that case no observer is added and onDestroy never runs.
     */
    private val lifecycleOwner: LifecycleOwner? = textView.findViewTreeLifecycleOwner()?.apply {
        lifecycle.addObserver(this@ClickableLifecycleSpan)
    }

    override fun onClick(view: View) {
        actionClick?.invoke()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        lifecycleOwner?.lifecycle?.removeObserver(this)
        view?.text = null
        actionClick = null
    }

    override fun updateDrawState(dest: TextPaint) {
        super.updateDrawState(dest)
        // Keeps the link colour applied by super but removes the underline.
        dest.isUnderlineText = false
    }
}
