/*
 * Opens the transaction history sheet from any fragment through that fragment's parent fragment
 * manager, waiting until the calling fragment is resumed before showing it.
 */
@file:JvmName("ReferrerTransactionsHistoryFragmentKt")

package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

@ExperimentalCoroutinesApi
@FlowPreview
fun Fragment.showTransactionsHistory() {
    lifecycleScope.launchWhenResumed {
        ReferrerTransactionsHistoryFragment.getInstance().show(parentFragmentManager)
    }
}
