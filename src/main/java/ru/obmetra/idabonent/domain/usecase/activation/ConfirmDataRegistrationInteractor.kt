/*
 * Passes a registration photo and address straight to the card repository and returns its
 * activation flow unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmDataRegistrationUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataRegistrationParam

class ConfirmDataRegistrationInteractor(
    private val repository: CardRepository,
) : ConfirmDataRegistrationUseCase {

    /**
     * Both values are forwarded exactly as given. No emptiness or null check happens at this
     * layer.
     */
    override fun execute(param: ConfirmDataRegistrationParam): Flow<ActivationModel> =
        repository.sendDataRegistration(
            file = param.photo,
            address = param.address,
        )
}
