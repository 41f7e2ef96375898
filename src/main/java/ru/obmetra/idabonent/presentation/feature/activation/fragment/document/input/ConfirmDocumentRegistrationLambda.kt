/*
 * Lets the view model's confirmDocumentRegistration serve as a suspend function from a
 * ConfirmDataRegistrationParam to a flow of EntryAddressChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataRegistrationParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

internal class ConfirmDocumentRegistrationLambda(
    private val viewModel: EntryAddressViewModel
) : suspend (ConfirmDataRegistrationParam) -> Flow<EntryAddressChange> {

    /**
     * The return type comes from the view model call and must stay Flow<EntryAddressChange> to
     * match the function type.
     */
    override suspend fun invoke(param: ConfirmDataRegistrationParam) = viewModel
        .confirmDocumentRegistration(param)
}
