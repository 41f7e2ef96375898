/*
 * Exposes a flow of EsiaDataModel as a flow of SelectIdentificationChange, with each model mapped
 * through the view model by FetchEsiaDataCollector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

class FetchEsiaDataFlow(
    private val source: Flow<EsiaDataModel>,
    private val viewModel: SelectIdentificationViewModel,
) : Flow<SelectIdentificationChange> {

    override suspend fun collect(collector: FlowCollector<SelectIdentificationChange>) {
        // Emits one change per model in source order, and any exception from the source reaches
        // the caller uncaught.
        source.collect(FetchEsiaDataCollector(collector, viewModel))
    }
}
