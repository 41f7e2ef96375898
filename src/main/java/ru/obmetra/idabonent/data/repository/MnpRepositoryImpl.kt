/*
 * Wraps three MnpApi calls, each as a cold flow on the IO dispatcher that makes one request per
 * collection and emits at most one value. All three share one shape: a failed response goes to
 * throwException, null data emits nothing, and other exceptions are logged and passed to
 * throwException, while cancellation and ResponseException are rethrown. Only requestConfirmCode
 * maps its result, through MnpMapper; the other two emit the raw response data typed as Any.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import ru.obmetra.idabonent.data.ws.api.MnpApi
import ru.obmetra.idabonent.domain.contract.mapper.MnpMapper
import ru.obmetra.idabonent.domain.contract.repository.BaseRepository
import ru.obmetra.idabonent.domain.contract.repository.MnpRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.mnp.MnpModel

class MnpRepositoryImpl(private val api: MnpApi, private val mnpMapper: MnpMapper) : MnpRepository, BaseRepository {

    /**
     * Emits the response data unmapped, so collectors receive it only as Any.
     */
    override fun requestConfirmPhone(phone: String): Flow<Any> {
        return flow {
            try {
                val response = api.requestConfirmPhone(phone)
                if (!response.isSuccess) {
                    throwException(response.error, Throwable())
                    return@flow
                }
                // A successful response with null data completes the flow without emitting
                // anything.
                response.data?.let { data ->
                    emit(data)
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Follows the same steps as requestConfirmPhone, passing the date string to the API as given.
     */
    override fun requestTransferDate(date: String): Flow<Any> {
        return flow {
            try {
                val response = api.requestTransferDate(date)
                if (!response.isSuccess) {
                    throwException(response.error, Throwable())
                    return@flow
                }
                response.data?.let { data ->
                    emit(data)
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Sends the code together with the phone number and emits the data converted by MnpMapper into
     * an MnpModel.
     */
    override fun requestConfirmCode(code: String, phone: String): Flow<MnpModel> {
        return flow {
            try {
                val response = api.requestConfirmCode(code, phone)
                if (!response.isSuccess) {
                    throwException(response.error, Throwable())
                    return@flow
                }
                response.data?.let { data ->
                    emit(mnpMapper.map(data))
                }
            } catch (throwable: Throwable) {
                // Rethrowing here keeps cancellation working and lets a ResponseException reach
                // the collector unchanged.
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }
}
