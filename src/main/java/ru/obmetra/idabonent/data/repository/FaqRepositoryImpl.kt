/*
 * Fetches the FAQ as a cold flow: each collection calls FaqApi.getFaq on the IO dispatcher, maps
 * the data list with ListMapperImpl wrapping the injected CategoryMapper, and emits at most one
 * list of CategoryModel.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import ru.obmetra.idabonent.data.ws.api.FaqApi
import ru.obmetra.idabonent.domain.contract.mapper.CategoryMapper
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.BaseRepository
import ru.obmetra.idabonent.domain.contract.repository.FaqRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.faq.CategoryModel

class FaqRepositoryImpl(private val api: FaqApi, private val categoryMapper: CategoryMapper) : FaqRepository,
    BaseRepository {

    override fun fetchFaq(): Flow<List<CategoryModel>> {
        return flow {
            try {
                val response = api.getFaq()
                // A failed response hands its error to throwException; if that call returns,
                // return@flow ends the flow without emitting.
                if (!response.isSuccess) {
                    throwException(response.error, Throwable())
                    return@flow
                }
                response.data?.let { data ->
                    emit(ListMapperImpl(categoryMapper).map(data))
                }
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the coroutine stops, and a ResponseException passes
                // on unchanged instead of going through throwException again.
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }
}
