/*
 * Lets the view model's registration-address fetch serve as a suspend function from a
 * ConfirmDocumentRegistrationAction to a flow of ConfirmDataRegistrationParam, with the action's
 * address added to each result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataRegistrationParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressAction

/**
 * Because the class implements the suspend function type, an instance can go wherever such a
 * lambda is expected, and each call to invoke runs a new fetchDataAddressRegistration call.
 */
internal class ConfirmDocumentRegistrationFlowLambda(
    private val viewModel: EntryAddressViewModel
) : suspend (EntryAddressAction.ConfirmDocumentRegistrationAction) -> Flow<ConfirmDataRegistrationParam> {

    // Pairs every fetched registration address with the confirming action
    override suspend fun invoke(
        action: EntryAddressAction.ConfirmDocumentRegistrationAction
    ): Flow<ConfirmDataRegistrationParam> = viewModel.fetchDataAddressRegistration()
        .map { ConfirmDataRegistrationParam(it, action.address) }
}
