/*
 * Specializes BaseUseCaseOutput to a Flow of the ReferrerFeatureModel subtype of FeatureModel
 * only.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.common.FeatureModel

interface GetReferrerStateAuthUseCase :
    BaseUseCaseOutput<Flow<FeatureModel.ReferrerFeatureModel>>
