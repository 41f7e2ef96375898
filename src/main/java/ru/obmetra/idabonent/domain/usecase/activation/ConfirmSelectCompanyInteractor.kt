/*
 * Forwards the chosen company id, with the latitude, longitude and IP address carried in the
 * parameter, to ServiceRepository.sendCompany and returns its ActivationModel flow unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectCompanyUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectCompanyParam

class ConfirmSelectCompanyInteractor(private val repository: ServiceRepository) : ConfirmSelectCompanyUseCase {

    /**
     * Nothing in the parameter is checked first. param.run lets its fields be passed by name, and
     * the repository gets them exactly as given.
     */
    override fun execute(param: ConfirmSelectCompanyParam): Flow<ActivationModel> = param.run {
        repository.sendCompany(
            idCompany = idCompany,
            latitude = latitude,
            longitude = longitude,
            ipAddress = ipAddress
        )
    }
}
