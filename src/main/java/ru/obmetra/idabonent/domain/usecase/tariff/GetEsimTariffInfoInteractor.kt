/*
 * Supplies the eSIM activation with its current tariff by handing the call straight to the card
 * repository and returning its flow as is, without collecting it.
 */
package ru.obmetra.idabonent.domain.usecase.tariff

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffInfoUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class GetEsimTariffInfoInteractor(private val repository: CardRepository) : GetTariffInfoUseCase {
    override fun execute(): Flow<ActivationModel> {
        return repository.fetchEsimActivationWithCurrentTariff()
    }
}
