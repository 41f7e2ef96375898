/*
 * Adapts a generic FlowCollector<T>: each received value is wrapped in MainChange.SessionCreated
 * and forwarded to the downstream collector.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class CreateSessionMapCollector<T> (private val downstream: FlowCollector<MainChange>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws for any value that is not a SessionModel, null included, so T must
        // effectively be SessionModel.
        val model = value as SessionModel
        downstream.emit(MainChange.SessionCreated(model = model))
    }
}
