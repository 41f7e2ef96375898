/*
 * Lets a collector of ActualizationSimStatus changes accept untyped values by wrapping each one in
 * that change.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

internal class ActualizationSimMapCollector(
    private val collector: FlowCollector<MainChange.ActualizationSimStatus>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any value that is not an ActivationModel makes this cast throw ClassCastException.
        collector.emit(MainChange.ActualizationSimStatus(value as ActivationModel))
    }
}
