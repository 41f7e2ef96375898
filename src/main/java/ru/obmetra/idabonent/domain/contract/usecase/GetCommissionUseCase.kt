/*
 * Parameterless use case returning a Flow of CommissionModel, as GetPaymentBalanceStateUseCase
 * does.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.payment.CommissionModel

interface GetCommissionUseCase : BaseUseCaseOutput<Flow<CommissionModel>>
