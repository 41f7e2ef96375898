package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetStateAuthUserUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

/**
 * The current activation; its user tells whether the subscriber is already identified.
 */
class GetStateAuthUserInteractor(private val repository: CardRepository) : GetStateAuthUserUseCase {
    override fun execute(): Flow<ActivationModel> = repository.fetchActivation()
}
