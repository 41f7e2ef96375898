/*
 * Narrows a SelectIdentificationAction stream to GetStateButtonsAuthAction by collecting the
 * upstream through StateButtonsAuthActionCollector. Other actions never reach the downstream
 * collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

@Suppress("INAPPLICABLE_JVM_NAME")
internal class StateButtonsAuthActionFlow(private val upstream: Flow<SelectIdentificationAction>) : Flow<SelectIdentificationAction.GetStateButtonsAuthAction> {
    override suspend fun collect(collector: FlowCollector<SelectIdentificationAction.GetStateButtonsAuthAction>) {
        // Each collect call re-collects the upstream and suspends until it ends. Exceptions pass
        // through unchanged.
        upstream.collect(StateButtonsAuthActionCollector(collector))
    }
}
