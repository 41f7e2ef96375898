/*
 * Turns each activation model into a confirmation change by asking the view model to check the
 * auth user state, then emits that change downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

class FetchStateAuthUserMapCollector(
    private val collector: FlowCollector<ConfirmDataDocumentChange>,
    private val viewModel: ConfirmDataDocumentViewModel,
) : FlowCollector<ActivationModel?> {

    override suspend fun emit(value: ActivationModel?) {
        // A null model throws NullPointerException here, so upstream must not emit null.
        collector.emit(viewModel.checkStateAuthUser(value!!))
    }
}
