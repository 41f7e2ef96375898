/*
 * Shows a non-cancelable dialog with a description and a positive and a negative button, set up in
 * onCreate after the layout is inflated. Each button that has a callback runs it and then
 * dismisses the dialog. Every dismiss, however it happens, is reported to the optional
 * dismissListener.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ru.obmetra.idabonent.R

class ProblemSolutionDialog(
    context: Context,
    private val messageDescription: String,
    private val acceptButtonText: String? = null,
    private val disallowButtonText: String? = null,
    private val acceptActionClick: (() -> Unit)? = null,
    private val rejectActionClick: (() -> Unit)? = null,
    private val dismissListener: (() -> Unit)? = null
) : Dialog(context, R.style.BaseDialogTheme) {

    private val messageDescriptionTextView by lazy { findViewById<TextView>(R.id.tvDialogMessageDescription) }
    private val actionAllowButton by lazy { findViewById<MaterialButton>(R.id.mbPositive) }
    private val actionDisallowButton by lazy { findViewById<MaterialButton>(R.id.mbNegative) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_problem_solution)

        // Only a dismiss from code closes the dialog, and a null button callback leaves that
        // button with no listener set here.
        setCancelable(false)

        messageDescriptionTextView.text = messageDescription

        // Allow button configuration
        acceptButtonText?.let { actionAllowButton.text = it }
        acceptActionClick?.let { listener ->
            actionAllowButton.setOnClickListener {
                listener.invoke()
                this.dismiss()
            }
        }
        // The click handlers dismiss after their callback, so a positive tap runs
        // acceptActionClick first and dismissListener second.
        setOnDismissListener { dismissListener?.invoke() }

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
