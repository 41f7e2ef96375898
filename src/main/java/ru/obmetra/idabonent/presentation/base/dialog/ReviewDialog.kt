/*
 * Shows a rate-the-app dialog and records the user's choice through SessionPreferencesUtils;
 * checkIfNeedReview shows it only while isReviewApp reports false.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.openMarket
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

class ReviewDialog constructor(context: Context) : Dialog(context, R.style.BaseDialogTheme) {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_review_layout)
		findViewById<View>(R.id.dialog_review_action_later).setOnClickListener {
			// "Later" stores false and "rate" stores true, so the two buttons leave opposite
			// values for isReviewApp to read.
			SessionPreferencesUtils.saveReviewApp(context, false)
			dismiss()
		}
		findViewById<View>(R.id.dialog_review_action_rate).setOnClickListener {
			// The flag is written before the store is opened with this app's own package name, and
			// the dialog closes after both.
			SessionPreferencesUtils.saveReviewApp(context, true)
			context.openMarket(context.packageName)
			dismiss()
		}
		setCancelable(true)
	}

	fun checkIfNeedReview() {
		if (!SessionPreferencesUtils.isReviewApp(context)) show()
	}
}
