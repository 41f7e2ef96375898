/*
 * Fetches the seller-of-representer list from the repository, passing the param as the search
 * text, and returns its flow unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.sellerofrepresenter

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SellerOfRepresenterRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetSellersOfRepresenterListUseCase
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

class GetSellersOfRepresenterListInteractor(
    private val repository: SellerOfRepresenterRepository
) : GetSellersOfRepresenterListUseCase {

    /**
     * A null param is passed on as is, and the repository decides what null means.
     */
    override fun execute(param: String?): Flow<List<SellerOfRepresenterModel>> = repository
        .fetchSellersOfRepresenterList(search = param)
}
