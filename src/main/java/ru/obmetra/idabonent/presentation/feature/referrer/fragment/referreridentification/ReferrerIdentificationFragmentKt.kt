/*
 * Lets any fragment open the identification dialog, hosted by its parent fragment manager.
 */
@file:JvmName("ReferrerIdentificationFragmentKt")

package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

@FlowPreview
@ExperimentalCoroutinesApi
internal fun Fragment.showCheckReferrerIdentification() {
    // Waits until the caller is resumed, so the dialog is never committed after its state has been
    // saved.
    lifecycleScope.launchWhenResumed {
        ReferrerIdentificationFragment.getInstance().show(parentFragmentManager)
    }
}
