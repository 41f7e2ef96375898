/*
 * Adapts a flow of any type to MainChange by ignoring each received value and emitting
 * MainChange.PushTokenUpdated in its place.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class UpdatePushTokenMapCollector<T>(
    private val collector: FlowCollector<MainChange>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(MainChange.PushTokenUpdated)
    }

}
