/*
 * Shows a non-cancellable dialog with a message and two buttons. Each button can get its own label
 * and callback. The three views are looked up lazily, so they resolve on first use, which happens
 * after onCreate has set the layout. A click runs the button's callback first and then dismisses
 * the dialog.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ru.obmetra.idabonent.R

class AppUpdateDialog(
    context: Context,
    private val messageDescription: String,
    private val acceptButtonText: String? = null,
    private val disallowButtonText: String? = null,
    private val acceptActionClick: (() -> Unit)? = null,
    private val rejectActionClick: (() -> Unit)? = null
) : Dialog(context, R.style.BaseDialogTheme) {

    private val messageDescriptionTextView: TextView by lazy { findViewById(R.id.tvDialogMessageDescription) }
    private val actionAllowButton: MaterialButton by lazy { findViewById(R.id.mbAllow) }
    private val actionDisallowButton: MaterialButton by lazy { findViewById(R.id.mbDisallow) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_app_update_layout)
        // Back press and outside taps cannot close this dialog, so its buttons are the only way
        // out.
        setCancelable(false)

        messageDescriptionTextView.text = messageDescription

        // A null label leaves the button with the text the layout gives it.
        if (null != acceptButtonText) {
            actionAllowButton.text = acceptButtonText
        }
        // Without a callback this button only dismisses the dialog.
        actionAllowButton.setOnClickListener { acceptActionClick?.invoke(); dismiss() }

        if (null != disallowButtonText) {
            actionDisallowButton.text = disallowButtonText
        }
        // This mirrors the allow button: an optional callback, then dismiss.
        actionDisallowButton.setOnClickListener { rejectActionClick?.invoke(); dismiss() }
    }
}
