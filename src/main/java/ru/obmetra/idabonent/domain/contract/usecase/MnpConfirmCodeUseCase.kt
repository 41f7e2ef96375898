/*
 * Takes an MnpConfirmCodeParam and returns a Flow of MnpModel, unlike the Any-typed phone and
 * transfer date steps.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmCodeParam
import ru.obmetra.idabonent.domain.model.mnp.MnpModel

interface MnpConfirmCodeUseCase : BaseUseCaseAll<MnpConfirmCodeParam, Flow<MnpModel>>
