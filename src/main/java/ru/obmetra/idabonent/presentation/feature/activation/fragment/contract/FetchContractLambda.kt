/*
 * Maps a LoadContractAction to viewModel.fetchContract(); the action's own contents are never
 * read.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractAction

// Класс для загрузки контракта - вызывается при LoadContractAction
internal class FetchContractLambda(
    private val viewModel: ContractViewModel,
) : suspend (ContractAction.LoadContractAction) -> Flow<*> {
    /**
     * The return type is inferred from fetchContract, which must be a Flow subtype to override
     * this Flow<*> signature.
     */
    override suspend fun invoke(action: ContractAction.LoadContractAction) = viewModel.fetchContract()
}
