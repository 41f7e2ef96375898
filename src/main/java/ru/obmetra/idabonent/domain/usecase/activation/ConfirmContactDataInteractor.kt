/*
 * Sends the user's contact data and coordinates to the service repository, tagged with the service
 * type given at construction, and returns the repository's activation flow. Nothing is checked
 * here.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.ServiceRepository
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmContactDataUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.ServiceTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmContactDataParam

@FlowPreview
class ConfirmContactDataInteractor(
    private val type: ServiceTypeModel,
    private val repository: ServiceRepository,
) : ConfirmContactDataUseCase {

    /**
     * Each field of param.contact maps one-to-one onto a named argument. The idType comes from the
     * constructor, so every call on one instance sends the same service type.
     */
    override fun execute(param: ConfirmContactDataParam): Flow<ActivationModel> =
        repository.sendContactDataWithAddress(
            idType = type.id,
            email = param.contact.email,
            phone = param.contact.phone,
            address = param.contact.address,
            entrance = param.contact.entrance,
            floor = param.contact.floor,
            flat = param.contact.flat,
            fullName = param.contact.fullName,
            latitude = param.latitude,
            longitude = param.longitude,
        )
}
