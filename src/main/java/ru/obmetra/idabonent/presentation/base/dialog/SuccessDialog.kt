/*
 * Fills the BaseDialog views with a success icon, the given message and a close button that runs
 * the optional callback before dismissing.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.content.Context
import ru.obmetra.idabonent.R

class SuccessDialog constructor(
	context: Context,
	private val message: String,
	private val actionClick: (() -> Unit)? = null
) : BaseDialog(context) {
	 override fun updateContentData() {
		iconImageView.setImageResource(R.drawable.ic_success)
		messageTextView.text = message
		actionButtonTextView.text = context.getString(R.string.close)
		actionButtonTextView.setOnClickListener {
			actionClick?.invoke()
			dismiss()
		}
	}
}
