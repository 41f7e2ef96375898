/*
 * Collector wrapper that forwards only non-idle MainViewState values downstream.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainViewState

// Drops idle view states.
class BindFilterCollector (
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // The cast is unconditional, so a value that is not a MainViewState throws
        // ClassCastException instead of being filtered out.
        value as MainViewState
        if (value.isIdle) {
            return
        }
        downstream.emit(value)
    }
}
