/*
 * Turns a stream of sign-in states into screen changes. Each state is mapped through the view
 * model's successFetchButtonAuth, and the result is forwarded downstream.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.activation.SignInStateModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

internal class FetchStateButtonAuthCollector(
    private val downstream: FlowCollector<SelectIdentificationChange>,
    private val viewModel: SelectIdentificationViewModel
) : FlowCollector<SignInStateModel> {
    override suspend fun emit(value: SignInStateModel) {
        // The downstream emit suspends this call, so a slow downstream collector also holds back
        // the upstream flow.
        downstream.emit(viewModel.successFetchButtonAuth(value))
    }
}
