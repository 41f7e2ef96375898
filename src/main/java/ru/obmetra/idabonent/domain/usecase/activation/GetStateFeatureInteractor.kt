/*
 * Exposes the common repository's feature-state flow unchanged: execute takes no parameters and
 * adds no mapping or error handling.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetStateFeatureUseCase
import ru.obmetra.idabonent.domain.model.common.FeatureStateModel

class GetStateFeatureInteractor(private val repository: CommonRepository) : GetStateFeatureUseCase {
    override fun execute(): Flow<FeatureStateModel> = repository.fetchStateFeature()
}
