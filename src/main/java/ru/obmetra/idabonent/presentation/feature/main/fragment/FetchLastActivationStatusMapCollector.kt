/*
 * Wraps each received value as a HistoryModel in MainChange.EnableLastActivationStatus and
 * forwards it to the downstream MainChange collector.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.common.HistoryModel
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class FetchLastActivationStatusMapCollector<T> (private val downstream: FlowCollector<MainChange>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of any other type, or null, makes this cast throw instead of being skipped.
        val model = value as HistoryModel

        downstream.emit(MainChange.EnableLastActivationStatus(model))
    }
}
