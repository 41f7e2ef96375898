package ru.obmetra.idabonent.domain.usecase.referrer

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateAuthUseCase
import ru.obmetra.idabonent.domain.model.common.FeatureModel

@FlowPreview
class GetReferrerStateAuthInteractor constructor(
    private val referrerRepository: ReferrerRepository,
) : GetReferrerStateAuthUseCase {

    /**
     * Any value from the repository, even a null referrer, maps to isAuthorize = true. Any repository
     * error instead emits one isAuthorize = false, and the flow ends.
     */
    override fun execute(): Flow<FeatureModel.ReferrerFeatureModel> =
        referrerRepository.fetchNullableReferrer()
            .map { FeatureModel.ReferrerFeatureModel(isAuthorize = true) }
            .catch { emit(FeatureModel.ReferrerFeatureModel(isAuthorize = false)) }

}
