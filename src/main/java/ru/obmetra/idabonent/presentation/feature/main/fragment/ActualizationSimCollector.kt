package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

// Passes every upstream value on as an actualization status change.
internal class ActualizationSimCollector (
    private val downstream: FlowCollector<MainChange>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any other type throws ClassCastException and ends collection; the cast also types value
        // as MainChange.
        value as MainChange.ActualizationSimStatus
        downstream.emit(value)
    }
}
