/*
 * Exposes CardRepository.fetchEsiaData as a use case without parameters. It returns the
 * repository's EsiaDataModel flow unchanged and adds no logic.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetEsiaDataUseCase
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel

class GetEsiaDataInteractor(private val repository: CardRepository) : GetEsiaDataUseCase {
    override fun execute(): Flow<EsiaDataModel> = repository.fetchEsiaData()
}
