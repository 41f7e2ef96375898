/*
 * Dismisses the identification dialog when its bottom sheet becomes hidden; the fragment attaches
 * this callback while resumed.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Обратный вызов обзерва элементов [Dialog] для [ReferrerIdentificationFragment].
 * */
internal class ReferrerIdentificationBottomSheetCallback(private val fragment: ReferrerIdentificationFragment) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Swiping the sheet away only hides it; dismissing here also removes the dialog fragment.
        // Other states are ignored.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.dismiss()
        }
    }

    /**
     * Required by the abstract base; slide progress is unused.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
