package ru.obmetra.idabonent.domain.usecase.search

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.usecase.FilterInnUseCase
import ru.obmetra.idabonent.domain.model.search.FilterInnModel
import ru.obmetra.idabonent.domain.usecase.search.param.SearchInnParam

class FilterInnInteractor(
    private val repository: SearchAddressRepository
) : FilterInnUseCase {

    /**
     * The param's type (the party type of the editor's INN mode) narrows the search.
     */
    override fun execute(
        param: SearchInnParam
    ): Flow<List<FilterInnModel>> = repository.searchInn(
        query = param.query,
        type = param.type
    )
}
