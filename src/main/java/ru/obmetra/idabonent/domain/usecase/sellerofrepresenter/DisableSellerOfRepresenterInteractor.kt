/*
 * Switches a seller of representer between disabled and enabled through the repository, using the
 * model's id.
 */
package ru.obmetra.idabonent.domain.usecase.sellerofrepresenter

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SellerOfRepresenterRepository
import ru.obmetra.idabonent.domain.contract.usecase.DisableSellerOfRepresenterUseCase
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

class DisableSellerOfRepresenterInteractor(
    private val repository: SellerOfRepresenterRepository
) : DisableSellerOfRepresenterUseCase {

    /**
     * Sends the inverse of the current flag, so a model with isDisabled true sends disabled =
     * false.
     */
    override fun execute(param: SellerOfRepresenterModel): Flow<Any> = repository
        .disableSellerOfRepresenter(sellerOfRepresenterId = param.id, disabled = !param.isDisabled)
}
