/*
 * Specializes BaseUseCaseAll with a ReferrerTransactionsParam and a Flow of
 * ReferrerTransactionsModel; as declared, any paging or filtering lives in that parameter type.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerTransactionsParam

interface GetReferrerTransactionsUseCase :
    BaseUseCaseAll<ReferrerTransactionsParam, Flow<ReferrerTransactionsModel>>
