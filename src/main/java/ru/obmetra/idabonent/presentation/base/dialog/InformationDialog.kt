/*
 * Information dialog built on BaseDialog that takes string resource IDs. The message ID is
 * required, the button label falls back to a default string when actionResId is null, and a click
 * runs the optional callback and then dismisses.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.content.Context
import androidx.annotation.StringRes
import ru.obmetra.idabonent.R

class InformationDialog(
    context: Context,
    @StringRes private val messageResId: Int,
    @StringRes private val actionResId: Int? = null,
    private val actionClick: (() -> Unit)? = null
) : BaseDialog(context) {

    override fun updateContentData() {
        messageTextView.setText(messageResId)

        actionButtonTextView.text =
            if (actionResId == null) this.context.getString(R.string.dialog_information_okay_action)
            else this.context.getString(actionResId)

        actionButtonTextView.setOnClickListener {
            actionClick?.invoke()
            dismiss()
        }
    }
}
