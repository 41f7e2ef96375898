/*
 * Filters an untyped action stream down to ConfirmationCodeSberAuthAction values and exposes them
 * as a typed flow. Nothing is buffered: every collect call collects the wrapped flow again.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

internal class ConfirmationCodeSberAuthFilterFlow(
    private val flow: Flow<Any>
) : Flow<SelectIdentificationAction.ConfirmationCodeSberAuthAction> {

    override suspend fun collect(
        collector: FlowCollector<SelectIdentificationAction.ConfirmationCodeSberAuthAction>
    ) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Non-matching values are dropped without error, and matches keep their upstream
                // order. Exceptions from the upstream flow reach the collector's caller unchanged.
                if (value is SelectIdentificationAction.ConfirmationCodeSberAuthAction) {
                    collector.emit(value)
                }
            }
        })
    }
}
