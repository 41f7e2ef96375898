/*
 * Shows a non-cancelable confirmation dialog with an optional title, a description and two
 * buttons. The button labels and click callbacks come from the constructor. All views are set up
 * in onCreate after the layout is inflated. Each button that has a callback runs it and then
 * dismisses the dialog.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ru.obmetra.idabonent.R

class LogoutDialog(
    context: Context,
    private val messageAction: String,
    private val messageDescription: String,
    private val acceptButtonText: String? = null,
    private val disallowButtonText: String? = null,
    private val acceptActionClick: (() -> Unit)? = null,
    private val rejectActionClick: (() -> Unit)? = null,
    private val showTitle: Boolean = true
) : Dialog(context, R.style.BaseDialogTheme) {

    /**
     * Each view lookup is lazy and cached on first read, so these are read only in onCreate, after
     * setContentView has inflated the layout.
     */
    private val messageActionTextView by lazy { findViewById<TextView>(R.id.tvDialogMessageAction) }
    private val messageDescriptionTextView by lazy { findViewById<TextView>(R.id.tvDialogMessageDescription) }
    private val actionAllowButton by lazy { findViewById<MaterialButton>(R.id.mbAllow) }
    private val actionDisallowButton by lazy { findViewById<MaterialButton>(R.id.mbDisallow) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_logout_layout)

        // Back press and outside touches do not close the dialog, and with both callbacks null no
        // button here dismisses it, so the caller must.
        setCancelable(false)

        messageDescriptionTextView.text = messageDescription

        // Title is shown only when requested
        messageActionTextView.visibility = if (!showTitle) View.GONE else View.VISIBLE
        messageActionTextView.text = messageAction

        // Allow button configuration
        acceptButtonText?.let { actionAllowButton.text = it }
        // The callback runs before dismiss, so it still sees the dialog showing. A null callback
        // leaves this button with no listener set by this class.
        acceptActionClick?.let { listener ->
            actionAllowButton.setOnClickListener {
                listener.invoke()
                this.dismiss()
            }
        }

        // Disallow button configuration
        disallowButtonText?.let { actionDisallowButton.text = it }
        rejectActionClick?.let { listener ->
            actionDisallowButton.setOnClickListener {
                listener.invoke()
                this.dismiss()
            }
        }
    }

}
