/*
 * Exposes FAQ categories by returning the flow from FaqRepository.fetchFaq directly, with no
 * filtering, caching or error handling added at this layer.
 */
package ru.obmetra.idabonent.domain.usecase.support

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.FaqRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetFaqUseCase
import ru.obmetra.idabonent.domain.model.faq.CategoryModel

class GetFaqInteractor(private val repository: FaqRepository) : GetFaqUseCase {

    override fun execute(): Flow<List<CategoryModel>> {
        return repository.fetchFaq()
    }
}
