/*
 * Takes an MnpTransferDateParam and returns a Flow typed Any.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpTransferDateParam

interface MnpTransferDateUseCase : BaseUseCaseAll<MnpTransferDateParam, Flow<Any>>
