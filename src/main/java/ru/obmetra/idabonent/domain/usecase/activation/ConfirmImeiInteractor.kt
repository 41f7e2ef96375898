/*
 * Forwards the IMEI string straight to the card repository's sendImei and returns that flow
 * unchanged. Nothing is validated here, so an empty string reaches the repository.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmImeiUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class ConfirmImeiInteractor(
    private val repository: CardRepository
) : ConfirmImeiUseCase {

    override fun execute(param: String): Flow<ActivationModel> = repository.sendImei(param)

}
