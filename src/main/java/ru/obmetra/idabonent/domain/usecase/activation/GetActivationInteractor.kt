/*
 * Exposes CardRepository.fetchActivation as a use case without parameters. It returns the
 * repository's ActivationModel flow as it is, with no mapping or checks of its own.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class GetActivationInteractor(private val repository: CardRepository) : GetActivationUseCase {
    override fun execute(): Flow<ActivationModel> = repository.fetchActivation()
}
