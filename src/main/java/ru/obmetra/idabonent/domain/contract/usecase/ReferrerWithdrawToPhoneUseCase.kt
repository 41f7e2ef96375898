/*
 * Specializes BaseUseCaseAll with a ReferrerWithdrawParam and a Flow<Any> whose emissions carry no
 * typed data.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerWithdrawParam

interface ReferrerWithdrawToPhoneUseCase: BaseUseCaseAll<ReferrerWithdrawParam, Flow<Any>>
