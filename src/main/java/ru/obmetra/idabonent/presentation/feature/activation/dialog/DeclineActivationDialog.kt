/*
 * Shows a caller-supplied message in a BaseDialog with one button that closes the dialog and then
 * runs the callback.
 */
package ru.obmetra.idabonent.presentation.feature.activation.dialog

import android.content.Context
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.dialog.BaseDialog

internal class DeclineActivationDialog(
    context: Context,
    private val message: String?,
    private val actionClick: () -> Unit,
) : BaseDialog(context) {
    override fun updateContentData() {
        messageTextView.text = message
        actionButtonTextView.setText(R.string.dialog_scanning_cancel)
        actionButtonTextView.setOnClickListener {
            // Dismiss runs first, so the callback fires after the dialog has closed.
            dismiss()
            actionClick.invoke()
        }
    }
}
