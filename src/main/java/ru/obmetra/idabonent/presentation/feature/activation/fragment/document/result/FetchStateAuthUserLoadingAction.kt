/*
 * Holds no state and emits one loading change to the given collector on each call, so a flow of
 * document confirmation changes can begin with it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

class FetchStateAuthUserLoadingAction {
    /**
     * Отправляет [ConfirmDataDocumentChange.LoadingChange] в поток [ConfirmDataDocumentViewModel.fetchStateAuthUser].
     */
    suspend operator fun invoke(collector: FlowCollector<ConfirmDataDocumentChange>) {
        collector.emit(ConfirmDataDocumentChange.LoadingChange)
    }
}
