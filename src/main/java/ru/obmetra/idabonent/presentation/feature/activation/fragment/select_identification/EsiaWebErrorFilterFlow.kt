/*
 * Exposes only the EsiaWebErrorAction values of an untyped action stream as a typed flow, so a
 * consumer needs no casts. Each collect call subscribes to the wrapped flow anew.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

internal class EsiaWebErrorFilterFlow(
    private val flow: Flow<Any>
) : Flow<SelectIdentificationAction.EsiaWebErrorAction> {

    override suspend fun collect(
        collector: FlowCollector<SelectIdentificationAction.EsiaWebErrorAction>
    ) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Anything else is discarded without error, and matching values are emitted in
                // upstream order.
                if (value is SelectIdentificationAction.EsiaWebErrorAction) {
                    collector.emit(value)
                }
            }
        })
    }
}
