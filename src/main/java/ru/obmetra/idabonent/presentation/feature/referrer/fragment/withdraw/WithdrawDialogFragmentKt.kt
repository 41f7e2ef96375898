/*
 * Lets any fragment open the withdraw sheet in its parent fragment manager, waiting until the
 * fragment is resumed before showing it.
 */
@file:JvmName("WithdrawDialogFragmentKt")

package ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdraw

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

@ExperimentalCoroutinesApi
@FlowPreview
fun Fragment.showWithdrawView() {
    lifecycleScope.launchWhenResumed {
        WithdrawDialogFragment.getInstance().show(parentFragmentManager)
    }
}
