/*
 * Parameterless use case whose execute yields a Flow of AccountCheckModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.account.AccountCheckModel

interface GetAccountCheckUseCase : BaseUseCaseOutput<Flow<AccountCheckModel>>
