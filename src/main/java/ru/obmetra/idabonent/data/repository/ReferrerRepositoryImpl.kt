/*
 * Wraps each referrer API call in a cold Flow that runs on the IO dispatcher and emits at most one
 * value. Every method takes the same path: call the api, then on success emit the payload (raw,
 * mapped or Unit), or end silently when the payload is null, and on failure pass response.error to
 * throwException. The catch block sorts errors: coroutine cancellation and ResponseException
 * propagate unchanged, while any other Throwable is printed and routed through throwException. The
 * class keeps no state besides the api.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import ru.obmetra.idabonent.data.ws.api.ReferrerApi
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.mapper.referrer.ReferrerMapperImpl
import ru.obmetra.idabonent.domain.mapper.referrer.ReferrerTransactionsMapperImpl

/**
 * Because these flows are cold, nothing reaches the api until a collector starts, and each new
 * collection repeats the request.
 */
internal class ReferrerRepositoryImpl(private val api: ReferrerApi): ReferrerRepository{

    /**
     * Emits the raw payload of the code request. A null payload completes the flow without any
     * emission, so a collector may see no value and no error.
     */
    override fun requestCodePhone(phone: String) = flow {
        try{
            val response = api.requestCodePhone(phone)
            if (response.isSuccess())
                emit(response.data ?: return@flow)
            else
                throwException(response.error, Throwable())
        } catch (ex: Throwable){
            // Rethrowing CancellationException keeps coroutine cancellation working; otherwise a
            // cancelled collector would be logged and reported as a failure. A ResponseException
            // thrown inside the try also reaches the collector as is, instead of passing through
            // throwException a second time.
            if (ex is CancellationException || ex is ResponseException) throw ex
            ex.printStackTrace()
            throwException(ex)
        }
    }.flowOn(Dispatchers.IO)

    override fun authorizeByPhoneConfirm(code: String, phone: String)= flow {
        try{
            // The api takes phone before code, which is the reverse of this method's parameter
            // order.
            val response = api.confirmCodePhone(phone,code)
            if (response.isSuccess()){
                // The DTO is mapped to the domain model before it is emitted, with a new mapper
                // instance for each call.
                emit(ReferrerMapperImpl().map(response.data ?: return@flow))
            }
            else
                throwException(response.error, Throwable())
        } catch (ex: Throwable){
            if (ex is CancellationException || ex is ResponseException) throw ex
            ex.printStackTrace()
            throwException(ex)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchReferrer()= flow {
        try{
            val response = api.fetchReferrer()
            if (response.isSuccess()){
                emit(ReferrerMapperImpl().map(response.data ?: return@flow))
            }
            else
                throwException(response.error, Throwable())
        } catch (ex: Throwable){
            if (ex is CancellationException || ex is ResponseException) throw ex
            ex.printStackTrace()
            throwException(ex)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Makes the same request and mapping as fetchReferrer. When data is null the flow completes
     * empty.
     */
    override fun fetchNullableReferrer()= flow {
        try{
            val response = api.fetchReferrer()
            if (response.isSuccess()){
                emit(ReferrerMapperImpl().map(response.data ?: return@flow))
            }
            else
                throwException(response.error, Throwable())
        } catch (ex: Throwable){
            if (ex is CancellationException || ex is ResponseException) throw ex
            ex.printStackTrace()
            throwException(ex)
        }
    }.flowOn(Dispatchers.IO)

    override fun fetchReferrerTransactions(
        page: Int?,
        perPage: Int?
    )= flow {
        try{
            // page and perPage are passed through as given, including nulls.
            val response = api.fetchReferrerTransactions(page,perPage)
            if (response.isSuccess()){
                emit(ReferrerTransactionsMapperImpl().map(response.data ?: return@flow))
            }
            else
                throwException(response.error, Throwable())
        } catch (ex: Throwable){
            if (ex is CancellationException || ex is ResponseException) throw ex
            ex.printStackTrace()
            throwException(ex)
        }
    }.flowOn(Dispatchers.IO)

    override fun createWithdrawToPhoneBalance(
        phone: String,
        value: String
    )= flow {
        try{
            val response = api.createWithdrawToPhoneBalance(phone,value)
            if (response.isSuccess()){
                // Only a non-empty response counts as success; the payload itself is not passed on
                response.data ?: return@flow
                emit(Unit)
            }
            else
                throwException(response.error, Throwable())
        } catch (ex: Throwable){
            if (ex is CancellationException || ex is ResponseException) throw ex
            ex.printStackTrace()
            throwException(ex)
        }
    }.flowOn(Dispatchers.IO)


    override fun logoutUser() = flow {
        try{
            val response = api.logoutReferrer()
            if (response.isSuccess()){
                // Emits the logout payload unmapped.
                emit(response.data ?: return@flow)
            }
            else
                throwException(response.error, Throwable())
        } catch (ex: Throwable){
            if (ex is CancellationException || ex is ResponseException) throw ex
            ex.printStackTrace()
            throwException(ex)
        }
    }.flowOn(Dispatchers.IO)
}
