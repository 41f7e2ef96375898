/*
 * Shows a themed, cancelable dialog with an optional title, a styled Spanned message and a close
 * button, all bound once in onCreate.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.content.Context
import android.app.Dialog
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.widget.TextView
import ru.obmetra.idabonent.R

class ScrollableDialog constructor(
	context: Context,
	private val message: Spanned,
	val title: String? = null
) : Dialog(context, R.style.BaseDialogTheme) {

	/**
	 * These lazy views must not be read before setContentView runs in onCreate, or the lazy value
	 * would be fixed to a missing view.
	 */
	private val titleTextView by lazy { findViewById<TextView>(R.id.dialog_scrollable_title) }
	private val messageTextView by lazy { findViewById<TextView>(R.id.dialog_scrollable_message) }
	private val actionButtonTextView by lazy { findViewById<View>(R.id.dialog_scrollable_close) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_scrollable_layout)
		setCancelable(true)
		titleTextView.apply {
			// A null or empty title hides the title view entirely.
			visibility = if (!title.isNullOrEmpty()) View.VISIBLE else View.GONE
			text = title
		}
		messageTextView.text = message
		actionButtonTextView.setOnClickListener { dismiss() }
	}
}
