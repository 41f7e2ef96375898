/*
 * Narrows a SelectIdentificationAction stream to GetEsiaDataAction by collecting the upstream
 * through EsiaDataActionCollector. Matching actions are forwarded and the rest are skipped.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

@Suppress("INAPPLICABLE_JVM_NAME")
internal class EsiaDataActionFlow(private val upstream: Flow<SelectIdentificationAction>) : Flow<SelectIdentificationAction.GetEsiaDataAction> {
    override suspend fun collect(collector: FlowCollector<SelectIdentificationAction.GetEsiaDataAction>) {
        // Collection is cold: each call re-runs the upstream. Upstream errors, or errors from the
        // downstream collector, propagate out of collect.
        upstream.collect(EsiaDataActionCollector(collector))
    }
}
