/*
 * Supplies the card's activation with its current tariff by returning the repository's flow
 * unchanged; it differs from the eSIM variant only in the repository method it calls.
 */
package ru.obmetra.idabonent.domain.usecase.tariff

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffInfoUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class GetTariffInfoInteractor(private val repository: CardRepository) : GetTariffInfoUseCase {
    override fun execute(): Flow<ActivationModel> {
        return repository.fetchActivationWithCurrentTariff()
    }
}
