/*
 * Narrows a stream of SelectIdentificationAction values to one typed as GetActivationStateAction
 * by handing the upstream a wrapping collector. Nothing runs until collect is called, and each
 * collect re-collects the upstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

@Suppress("INAPPLICABLE_JVM_NAME")
internal class ActivationStateActionFlow(private val upstream: Flow<SelectIdentificationAction>) : Flow<SelectIdentificationAction.GetActivationStateAction> {
    override suspend fun collect(collector: FlowCollector<SelectIdentificationAction.GetActivationStateAction>) {
        // The upstream is collected inside this call, so it suspends until the upstream completes
        // or fails, and any exception thrown upstream or downstream propagates out of collect.
        upstream.collect(ActivationStateActionCollector(collector))
    }
}
