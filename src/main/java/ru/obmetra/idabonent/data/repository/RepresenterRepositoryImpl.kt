/*
 * Wraps each call of the representer API in a cold flow that runs on Dispatchers.IO and emits at
 * most one value. When the response succeeds, its data is emitted, after mapping to
 * RepresenterModel for the representer calls. When it fails, the response error goes to
 * throwException. Other failures are printed and passed to throwException too, while cancellation
 * and ResponseException pass through unchanged.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ru.obmetra.idabonent.data.ws.api.RepresenterApi
import ru.obmetra.idabonent.domain.contract.repository.UserRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.mapper.representer.RepresenterMapperImpl
import ru.obmetra.idabonent.domain.model.user.RepresenterModel

class RepresenterRepositoryImpl(private val api: RepresenterApi) : UserRepository {

    /**
     * Nothing runs until the flow is collected, and each collection sends a new request.
     */
    override fun requestCodePhone(phone: String): Flow<Any> = flow {
        try {
            val response = api.requestCodePhone(phone)

            if (response.isSuccess) {
                // A successful response with null data emits nothing, so the flow completes empty.
                response.data?.let { emit(it) }
            } else {
                // A fresh Throwable is passed alongside the response error.
                throwException(response.error, Throwable())
            }
        } catch (error: Throwable) {
            // Rethrowing CancellationException keeps coroutine cancellation working, and a
            // ResponseException skips the generic handling below.
            if (error is CancellationException || error is ResponseException) throw error
            // Only failures other than those two reach this logging and the call after it.
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO)

    override fun authorizeByPhoneConfirm(code: String, phone: String): Flow<RepresenterModel> = flow {
        try {
            // The API takes phone before code, the reverse of this method's parameter order.
            val response = api.confirmCodePhone(phone, code)

            if (response.isSuccess) {
                // A new mapper is created for every emitted value.
                response.data?.let { emit(RepresenterMapperImpl().map(it)) }
            } else {
                throwException(response.error, Throwable())
            }
        } catch (error: Throwable) {
            if (error is CancellationException || error is ResponseException) throw error
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchRepresenter(): Flow<RepresenterModel> = flow {
        try {
            val response = api.fetchRepresenter()

            if (response.isSuccess) {
                response.data?.let { emit(RepresenterMapperImpl().map(it)) }
            } else {
                throwException(response.error, Throwable())
            }
        } catch (error: Throwable) {
            if (error is CancellationException || error is ResponseException) throw error
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The body is identical to fetchRepresenter, so the inferred element type is the non-null
     * RepresenterModel, and absent data shows up only as an empty flow.
     */
    override fun fetchNullableRepresenter() = flow {
        try {
            val response = api.fetchRepresenter()

            if (response.isSuccess) {
                response.data?.let { emit(RepresenterMapperImpl().map(it)) }
            } else {
                throwException(response.error, Throwable())
            }
        } catch (error: Throwable) {
            if (error is CancellationException || error is ResponseException) throw error
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Calls the API's logoutRepresenter and emits its raw data unmapped.
     */
    override fun logoutUser(): Flow<Any> = flow {
        try {
            val response = api.logoutRepresenter()

            if (response.isSuccess) {
                response.data?.let { emit(it) }
            } else {
                throwException(response.error, Throwable())
            }
        } catch (error: Throwable) {
            if (error is CancellationException || error is ResponseException) throw error
            error.printStackTrace()
            throwException(error)
        }
    }.flowOn(Dispatchers.IO)
}
