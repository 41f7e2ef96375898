/*
 * Shows a string-resource message in a BaseDialog with one button labelled dialog_scanning_repeat,
 * which closes the dialog and then runs the optional callback.
 */
package ru.obmetra.idabonent.presentation.feature.activation.dialog

import android.content.Context
import androidx.annotation.StringRes
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.dialog.BaseDialog

internal class RepeatDialog(
    context: Context,
    @StringRes private val messageResId: Int,
    private val actionClick: (() -> Unit)? = null,
) : BaseDialog(context) {
    override fun updateContentData() {
        messageTextView.setText(messageResId)
        actionButtonTextView.setText(R.string.dialog_scanning_repeat)
        actionButtonTextView.setOnClickListener {
            dismiss()
            // With no callback (the default), a click only closes the dialog.
            actionClick?.invoke()
        }
    }
}
