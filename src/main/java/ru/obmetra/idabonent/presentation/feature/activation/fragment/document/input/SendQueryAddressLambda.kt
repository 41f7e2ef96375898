/*
 * Lets the view model's sendQueryAddress serve as a suspend function from a SearchAddressParam to
 * a flow of EntryAddressChange.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

internal class SendQueryAddressLambda(
    private val viewModel: EntryAddressViewModel
) : suspend (SearchAddressParam) -> Flow<EntryAddressChange> {

    /**
     * Each call returns the flow that the view model gives back, and nothing is cached here.
     */
    override suspend fun invoke(param: SearchAddressParam): Flow<EntryAddressChange> {
        return viewModel.sendQueryAddress(param)
    }
}
