/*
 * Sends the chosen region and tariff ids for an eSIM to the card repository and returns its flow
 * of the resulting activation.
 */
package ru.obmetra.idabonent.domain.usecase.tariff

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.SendTariffUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam

class SendEsimTariffEsimInteractor(private val repository: CardRepository) : SendTariffUseCase {
    override fun execute(param: GetActivationWithTariffParam): Flow<ActivationModel> {
        // The ids are forwarded without checks, so the parameter defaults of 0 reach the
        // repository as 0.
        return repository.sendEsimTariff(param.idRegion, param.idTariff)
    }
}
