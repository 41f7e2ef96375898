/*
 * Selects GetActivationStateAction values from an untyped action stream and offers them as a typed
 * flow. Collection is cold: each collect call collects the wrapped flow again.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

internal class GetActivationStateFilterFlow(
    private val flow: Flow<Any>
) : Flow<SelectIdentificationAction.GetActivationStateAction> {

    override suspend fun collect(
        collector: FlowCollector<SelectIdentificationAction.GetActivationStateAction>
    ) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Other values are skipped, and matches are emitted in the collector's coroutine
                // in upstream order. Failures from the upstream flow propagate unchanged.
                if (value is SelectIdentificationAction.GetActivationStateAction) {
                    collector.emit(value)
                }
            }
        })
    }
}
