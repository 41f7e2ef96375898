/*
 * Emits a single LoadingChange to the given collector on every call and takes no data from the
 * caller.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

class ConfirmCodeSberAuthLoadingHandler {

    suspend operator fun invoke(collector: FlowCollector<SelectIdentificationChange>) {
        collector.emit(SelectIdentificationChange.LoadingChange)
    }
}
