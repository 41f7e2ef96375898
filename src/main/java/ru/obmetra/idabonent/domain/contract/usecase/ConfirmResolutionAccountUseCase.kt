/*
 * Takes a ConfirmResolutionParam and returns a Flow of AccountConfirmModel, unlike the account
 * confirmation, whose Flow carries only Unit.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.account.param.ConfirmResolutionParam
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel

interface ConfirmResolutionAccountUseCase : BaseUseCaseAll<ConfirmResolutionParam, Flow<AccountConfirmModel>>
