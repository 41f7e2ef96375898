package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

// Passes only replenish-balance state actions on to the downstream collector.
class StatePaymentBalanceFilterCollector<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Other actions and null are dropped; matches pass on unchanged, suspending until
        // downstream returns.
        if (value is MainAction.GetStateReplenishBalanceAction) downstream.emit(value)
    }
}
