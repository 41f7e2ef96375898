/*
 * Wraps three seller-of-representer calls of RepresenterApi in cold flows that run on
 * Dispatchers.IO when collected. Each call follows one path: send the request, hand an
 * unsuccessful response's error to throwException, end silently when the data is null, and
 * otherwise emit the mapped or raw payload. Failures other than cancellation and ResponseException
 * are printed and passed to throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import ru.obmetra.idabonent.data.ws.api.RepresenterApi
import ru.obmetra.idabonent.data.ws.request.sellerofrepresenter.DisableSellerRequest
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.mapper.ServiceMapper
import ru.obmetra.idabonent.domain.contract.repository.SellerOfRepresenterRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.mapper.representer.SellerOfRepresenterMapperImpl
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

class SellerOfRepresenterRepositoryImpl(
    private val api: RepresenterApi, private val serviceMapper: ServiceMapper
) : SellerOfRepresenterRepository {
    override fun createSellerOfRepresenter(): Flow<ActivationModel> = flow {
        try {
            val response = api.createSellerOfRepresenter()
            if (!response.isSuccess) {
                // If throwException returns normally, the return ends the flow without emitting; a
                // fresh Throwable is passed alongside the response error.
                throwException(response.error, Throwable()).also { return@flow }
            }

            // A null payload ends the flow with no value, so collectors can see completion without
            // any emission.
            emit(serviceMapper.map(response.data ?: return@flow))
        } catch (throwable: Throwable) {
            // Cancellation must propagate for coroutine cancellation to work, and a
            // ResponseException raised inside the try reaches the collector as is instead of going
            // through throwException again.
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            // Any other failure, including a mapping error, is printed and passed to throwException,
            // and the flow then ends.
            throwException(throwable).also { return@flow }
        }
    }.flowOn(Dispatchers.IO)

    override fun disableSellerOfRepresenter(sellerOfRepresenterId: Int, disabled: Boolean): Flow<Any> = flow {
        try {
            val response = api.disableSellerOfRepresenter(DisableSellerRequest(sellerOfRepresenterId, disabled))
            if (!response.isSuccess) {
                throwException(response.error, Throwable()).also { return@flow }
            }

            // The raw payload is emitted untyped, as Any, with no mapping.
            emit(response.data ?: return@flow)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable).also { return@flow }
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchSellersOfRepresenterList(search: String?): Flow<List<SellerOfRepresenterModel>> = flow {
        try {
            // Only the first page is requested, with up to 200 sellers, and a null search is
            // passed through unchanged.
            val response = api.fetchSellersOfRepresenterList(
                page = 1, perPage = 200, searchString = search
            )
            if (!response.isSuccess) {
                throwException(response.error, Throwable()).also { return@flow }
            }

            val data = response.data ?: return@flow
            // Each seller entry is converted by a new SellerOfRepresenterMapperImpl wrapped in
            // ListMapperImpl.
            val sellers = ListMapperImpl(SellerOfRepresenterMapperImpl()).map(data.sellers)

            emit(sellers)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable).also { return@flow }
        }
    }.flowOn(Dispatchers.IO)
}
