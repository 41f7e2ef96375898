/*
 * Narrows an untyped action stream to SendCompletedStepAction values, giving consumers a correctly
 * typed flow. Each collect call starts a fresh collection of the wrapped flow.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

internal class CompletedStepFilterFlow(
    private val flow: Flow<Any>
) : Flow<SelectIdentificationAction.SendCompletedStepAction> {

    override suspend fun collect(
        collector: FlowCollector<SelectIdentificationAction.SendCompletedStepAction>
    ) {
        flow.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                // Other values are skipped silently, and matches pass through in upstream order
                // inside the caller's coroutine.
                if (value is SelectIdentificationAction.SendCompletedStepAction) {
                    collector.emit(value)
                }
            }
        })
    }
}
