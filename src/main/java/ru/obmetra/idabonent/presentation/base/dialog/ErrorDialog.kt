/*
 * Error dialog built on BaseDialog with one button. The button shows actionName or a default
 * string, and a click runs the optional callback and then dismisses.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.content.Context
import ru.obmetra.idabonent.R

class ErrorDialog(
    context: Context,
    private val message: String,
    private val actionName: String? = null, // сообщение на кнопке
    private val actionClick: (() -> Unit)? = null
) : BaseDialog(context) {

    override fun updateContentData() {
        messageTextView.text = message

        actionButtonTextView.text = actionName ?: this.context.getString(R.string.dialog_information_okay_action)


        actionButtonTextView.setOnClickListener {
            actionClick?.invoke()
            dismiss()
        }
    }
}
