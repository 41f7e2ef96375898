/*
 * Offers the same rate-the-app prompt as ReviewDialog, hosted in a DialogFragment so a fragment
 * manager owns it. showIfNeedReview checks the stored review flag, then adds the fragment to the
 * caller's child fragment manager under a fixed tag.
 */
package ru.obmetra.idabonent.presentation.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.openMarket
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

class ReviewDialogFragment : DialogFragment() {
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = Dialog(requireContext(), R.style.BaseDialogTheme)
		dialog.setContentView(R.layout.dialog_review_layout)
		dialog.setCancelable(true)
		// The views are looked up only after setContentView, because the dialog's findViewById
		// searches the content that has already been set.
		val later = dialog.findViewById<View>(R.id.dialog_review_action_later)
		val rate = dialog.findViewById<View>(R.id.dialog_review_action_rate)
		later.setOnClickListener {
			SessionPreferencesUtils.saveReviewApp(requireContext(), false)
			dismiss()
		}
		rate.setOnClickListener {
			SessionPreferencesUtils.saveReviewApp(requireContext(), true)
			requireContext().openMarket(requireContext().packageName)
			dismiss()
		}
		return dialog
	}

	companion object {
		fun showIfNeedReview(fragment: Fragment) {
			if (!SessionPreferencesUtils.isReviewApp(fragment.requireContext())) {
				val childFragmentManager = fragment.childFragmentManager
				// The tag check stops a second copy from being stacked if this runs again before
				// the first is dismissed.
				if (childFragmentManager.findFragmentByTag("ReviewDialog") == null) {
					ReviewDialogFragment().show(childFragmentManager, "ReviewDialog")
				}
			}
		}
	}
}
