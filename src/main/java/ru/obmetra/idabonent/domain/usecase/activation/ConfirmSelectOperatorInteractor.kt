/*
 * Passes the selected country and operator ids to CardRepository.sendOperator and returns the
 * repository's ActivationModel flow as is.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectOperatorUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectOperatorParam

class ConfirmSelectOperatorInteractor(private val repository: CardRepository) : ConfirmSelectOperatorUseCase {

    /**
     * No check runs here, so both ids reach the repository untouched and the call happens as soon
     * as execute runs.
     */
    override fun execute(param: ConfirmSelectOperatorParam): Flow<ActivationModel> = param.run {
        repository.sendOperator(
            idCountry = idCountry,
            idOperator = idOperator
        )
    }
}
