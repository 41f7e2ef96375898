/*
 * Parameterless use case whose Flow emits a RepresenterFeatureModel that may be null.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.common.FeatureModel

interface GetUserStateAuthUseCase : BaseUseCaseOutput<Flow<FeatureModel.RepresenterFeatureModel?>>
