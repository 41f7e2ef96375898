/*
 * Turns each search query into a single DaDataApi request and exposes the result as a cold Flow
 * that emits at most one mapped list of domain models. Every method builds a DaDataRequest and
 * calls one api endpoint. On success it maps the response data with ListMapperImpl wrapped around
 * the injected element mapper. Failures share one path: an unsuccessful response goes to
 * throwException with its error, cancellation and ResponseException pass through untouched, and
 * any other throwable is printed and handed to throwException. The work runs on Dispatchers.IO,
 * and a new request is made on every collection.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ru.obmetra.idabonent.data.ws.api.DaDataApi
import ru.obmetra.idabonent.data.ws.request.dadata.DaDataRequest
import ru.obmetra.idabonent.data.ws.request.dadata.LocationFilter
import ru.obmetra.idabonent.domain.contract.mapper.FilterDepartmentMapper
import ru.obmetra.idabonent.domain.contract.mapper.FilterInnMapper
import ru.obmetra.idabonent.domain.contract.mapper.FilterNameMapper
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.mapper.SearchAddressMapper
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel
import ru.obmetra.idabonent.domain.model.search.FilterInnModel
import ru.obmetra.idabonent.domain.model.search.FilterNameModel
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel

/**
 * Конкретная Реализация [SearchAddressRepository]
 */
class DaDataRepositoryImpl(
    private val api: DaDataApi,
    private val searchAddressMapper: SearchAddressMapper,
    private val filterDepartmentMapper: FilterDepartmentMapper,
    private val filterNameMapper: FilterNameMapper,
    private val filterInnMapper: FilterInnMapper
) : SearchAddressRepository {

    /**
     * Collecting the flow sends the query with no location or type filter; if the response data is
     * null, the flow completes without emitting anything.
     */
    override fun searchAddresses(query: String): Flow<List<SearchAddressModel>> {
        return flow {
            try {
                val body = DaDataRequest(query = query)
                val response = api.filterAddress(body)
                // If throwException returns instead of throwing, return@flow ends the flow without
                // emitting, so no partial result reaches the collector.
                if (response.isSuccess.not()) {
                    throwException(response.error, Throwable())
                    return@flow
                }

                response.data?.let {
                    emit(ListMapperImpl(searchAddressMapper).map(it))
                }

            } catch (e: Throwable) {
                // Cancellation must propagate for structured concurrency, and ResponseException is
                // let through so that an error raised just above is not passed to throwException a
                // second time.
                if (e is CancellationException || e is ResponseException) throw e
                e.printStackTrace()
                throwException(e)
            }
        }.flowOn(Dispatchers.IO)
    }

    override fun searchAddressesWithRegionKladr(
        query: String,
        kladrRegion: Int?
    ): Flow<List<SearchAddressModel>> {
        // A region code is zero-padded to two digits, so 7 becomes "07" and 77 stays "77"; a null
        // region leaves locations null, which gives the same request as searchAddresses.
        val locationsFilter = kladrRegion?.let { listOf(LocationFilter("%02d".format(it))) }

        return flow {
            try {
                // The filter is computed once, when the method is called, so every collection of
                // the returned flow reuses the same locations list.
                val body = DaDataRequest(query = query, locations = locationsFilter)
                val response = api.filterAddress(body)
                if (response.isSuccess.not()) {
                    throwException(response.error, Throwable())
                    return@flow
                }

                response.data?.let {
                    emit(ListMapperImpl(searchAddressMapper).map(it))
                }

            } catch (e: Throwable) {
                if (e is CancellationException || e is ResponseException) throw e
                e.printStackTrace()
                throwException(e)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Uses the same request and error path as searchAddresses, but calls the filterIssuedBy
     * endpoint and maps with filterDepartmentMapper.
     */
    override fun searchDepartment(query: String): Flow<List<FilterDepartmentModel>> {
        return flow {
            try {
                val body = DaDataRequest(query = query)
                val response = api.filterIssuedBy(body)
                if (response.isSuccess.not()) {
                    throwException(response.error, Throwable())
                    return@flow
                }

                response.data?.let {
                    emit(ListMapperImpl(filterDepartmentMapper).map(it))
                }

            } catch (e: Throwable) {
                if (e is CancellationException || e is ResponseException) throw e
                e.printStackTrace()
                throwException(e)
            }
        }.flowOn(Dispatchers.IO)
    }

    override fun searchInn(
        query: String,
        type: String?
    ): Flow<List<FilterInnModel>> {
        return flow {
            try {
                // type is passed through as given, including null.
                val body = DaDataRequest(query = query, type = type)
                val response = api.filterInn(body)
                if (response.isSuccess.not()) {
                    throwException(response.error, Throwable())
                    return@flow
                }

                response.data?.let {
                    emit(ListMapperImpl(filterInnMapper).map(it))
                }

            } catch (e: Throwable) {
                if (e is CancellationException || e is ResponseException) throw e
                e.printStackTrace()
                throwException(e)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Queries the filterName endpoint; the error handling matches the other searches.
     */
    override fun searchName(
        query: String
    ): Flow<List<FilterNameModel>> {
        return flow {
            try {
                val body = DaDataRequest(query = query)
                val response = api.filterName(body)
                if (response.isSuccess.not()) {
                    throwException(response.error, Throwable())
                    return@flow
                }

                response.data?.let {
                    emit(ListMapperImpl(filterNameMapper).map(it))
                }

            } catch (e: Throwable) {
                if (e is CancellationException || e is ResponseException) throw e
                e.printStackTrace()
                throwException(e)
            }
        }.flowOn(Dispatchers.IO)
    }
}
