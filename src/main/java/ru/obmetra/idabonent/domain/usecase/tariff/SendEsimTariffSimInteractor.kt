/*
 * Fulfils the send-tariff use case by returning the card repository's activation together with its
 * current tariff.
 */
package ru.obmetra.idabonent.domain.usecase.tariff

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.SendTariffUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam

class SendEsimTariffSimInteractor(private val repository: CardRepository) : SendTariffUseCase {
    override fun execute(param: GetActivationWithTariffParam): Flow<ActivationModel> {
        // The region and tariff ids in param are not read; the flow is the same one that
        // GetTariffInfoInteractor returns.
        return repository.fetchActivationWithCurrentTariff()
    }
}
