/*
 * Builds a permission prompt on BasePermissionDialog, filling its message and two buttons from
 * constructor arguments; each button runs its optional callback and then dismisses the dialog.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.content.Context
import android.view.View
import ru.obmetra.idabonent.R

class RationalPermissionDialog constructor(
	context: Context,
	private val message: String,
	private val acceptButtonText: String? = null,
	private val disallowButtonText: String? = null,
	private val acceptActionClick: (() -> Unit)? = null,
	private val disallowActionClick: (() -> Unit)? = null
) : BasePermissionDialog(context) {
	 override fun updateContentData() {
		messageTextView.text = message
		actionAllowButton.apply {
			text = context.getString(R.string.permission_action_settings)
			// The default label set just above is replaced only when a custom text is given; null
			// keeps the default.
			acceptButtonText?.let { text = it }
			setOnClickListener {
				acceptActionClick?.invoke()
				dismiss()
			}
		}
		actionDisallowButton.apply {
			visibility = View.VISIBLE
			text = context.getString(R.string.close)
			disallowButtonText?.let { text = it }
			setOnClickListener {
				disallowActionClick?.invoke()
				dismiss()
			}
		}
	}
}
