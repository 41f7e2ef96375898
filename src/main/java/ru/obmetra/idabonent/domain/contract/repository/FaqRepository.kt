package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.faq.CategoryModel

/**
 * fetchFaq has no default body, so every implementation must provide it.
 */
interface FaqRepository : BaseRepository {

    /**
     * Загрузить все факи
     * @return Flow {@link List< CategoryModel >}
     */
    fun fetchFaq(): Flow<List<CategoryModel>>
}
