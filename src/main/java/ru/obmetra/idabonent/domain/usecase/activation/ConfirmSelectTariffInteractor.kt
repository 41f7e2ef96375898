/*
 * Submits a tariff choice through CardRepository and emits the resulting ActivationModel. It fails
 * with NullOrEmptyValueException when neither a tariff nor a region is given.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectTariffUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam

@FlowPreview
class ConfirmSelectTariffInteractor(private val repository: CardRepository) : ConfirmSelectTariffUseCase {

    override fun execute(param: ConfirmSelectTariffParam): Flow<ActivationModel> =
        flowOf(param)
            .onEach {
                // Only both being null is rejected. idTariff null with idRegion set, or the
                // reverse, passes, and sendTariff receives that null as is. The check and the call
                // run only once the flow is collected.
                if (it.idTariff == null && it.idRegion == null) throw NullOrEmptyValueException()
            }
            .flatMapConcat { repository.sendTariff(idRegion = it.idRegion, idTariff = it.idTariff) }
}
