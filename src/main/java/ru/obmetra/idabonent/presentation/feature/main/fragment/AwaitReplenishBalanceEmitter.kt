/*
 * Emits the single MainChange.AwaitReplenishBalanceState value into the passed collector, keeping
 * no state between calls.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

internal class AwaitReplenishBalanceEmitter {

    suspend operator fun invoke(collector: FlowCollector<MainChange>) =
        collector.emit(MainChange.AwaitReplenishBalanceState)

}
