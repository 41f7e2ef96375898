/*
 * Adapts a flow of session values into MainChange events by wrapping each value in SessionUpdated
 * and forwarding it to the wrapped downstream collector.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

internal class SessionUpdatedCollector<T>(
    private val collector: FlowCollector<MainChange>
) : FlowCollector<T> {

    /**
     * The unchecked cast throws ClassCastException when a value is anything but a SessionModel.
     */
    override suspend fun emit(value: T) {
        (value as SessionModel)
            .let { MainChange.SessionUpdated(it) }
            .also { collector.emit(it) }
    }
}
