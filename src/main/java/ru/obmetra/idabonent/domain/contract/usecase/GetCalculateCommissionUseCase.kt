/*
 * Takes a GetCalculateCommissionParam and returns a Flow of GetCalculateCommissionResult, whereas
 * GetCommissionUseCase takes no parameter and yields CommissionModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.payment.param.GetCalculateCommissionParam
import ru.obmetra.idabonent.domain.usecase.payment.result.GetCalculateCommissionResult

interface GetCalculateCommissionUseCase : BaseUseCaseAll<GetCalculateCommissionParam, Flow<GetCalculateCommissionResult>>
