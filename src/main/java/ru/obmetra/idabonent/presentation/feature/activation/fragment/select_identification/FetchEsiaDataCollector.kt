/*
 * Turns each upstream value into the change that the view model's successEsiaData builds, then
 * emits that change to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

class FetchEsiaDataCollector<T>(
    private val collector: FlowCollector<SelectIdentificationChange>,
    private val viewModel: SelectIdentificationViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // This cast is checked at runtime and throws ClassCastException for a value that is not an
        // EsiaDataModel.
        collector.emit(viewModel.successEsiaData(value as EsiaDataModel))
    }
}
