/*
 * Asks the seller-of-representer repository to create a record with no input and returns the
 * repository's flow of the resulting activation model unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.sellerofrepresenter

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SellerOfRepresenterRepository
import ru.obmetra.idabonent.domain.contract.usecase.CreateSellerOfRepresenterUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class CreateSellerOfRepresenterInteractor(
    private val repository: SellerOfRepresenterRepository
) : CreateSellerOfRepresenterUseCase {

    override fun execute(): Flow<ActivationModel> = repository.createSellerOfRepresenter()
}
