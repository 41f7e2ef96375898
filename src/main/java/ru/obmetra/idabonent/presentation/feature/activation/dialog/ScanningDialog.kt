/*
 * Shows a string-resource message in a BaseDialog with one button labelled passport_scanning; a
 * click closes the dialog, then runs the callback if one was supplied.
 */
package ru.obmetra.idabonent.presentation.feature.activation.dialog

import android.content.Context
import androidx.annotation.StringRes
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.dialog.BaseDialog

internal class ScanningDialog(
    context: Context,
    @StringRes private val messageResId: Int,
    private val actionClick: (() -> Unit)? = null,
) : BaseDialog(context) {
    override fun updateContentData() {
        messageTextView.setText(messageResId)
        actionButtonTextView.setText(R.string.passport_scanning)
        actionButtonTextView.setOnClickListener {
            dismiss()
            actionClick?.invoke()
        }
    }
}
