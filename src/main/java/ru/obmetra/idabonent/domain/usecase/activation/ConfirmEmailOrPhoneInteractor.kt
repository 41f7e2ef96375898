/*
 * Sends a phone number and an email to the service repository and returns the resulting activation
 * flow directly.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmEmailOrPhoneUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmEmailOrPhoneParam

class ConfirmEmailOrPhoneInteractor(
    private val repository: ServiceRepository,
) : ConfirmEmailOrPhoneUseCase {

    /**
     * Neither value is checked here, so the repository receives phone and email exactly as the
     * parameter holds them.
     */
    override fun execute(param: ConfirmEmailOrPhoneParam): Flow<ActivationModel> =
        repository.sendEmailOrPhone(
            phone = param.phone,
            email = param.email,
        )
}
