/*
 * Wraps three AccountApi calls in cold flows that run on Dispatchers.IO and emit at most one
 * value. Each flow calls the API when collected and checks isSuccess. On success it emits the
 * response data, raw for the confirm request and mapped for the check and the resolution. Failures
 * reported by the response, and unexpected throwables, are handed to throwException. Cancellation
 * and ResponseException propagate unchanged.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ru.obmetra.idabonent.data.ws.api.AccountApi
import ru.obmetra.idabonent.data.ws.request.account.AccountConfirmRequest
import ru.obmetra.idabonent.domain.contract.mapper.AccountCheckMapper
import ru.obmetra.idabonent.domain.contract.mapper.AccountConfirmMapper
import ru.obmetra.idabonent.domain.contract.repository.AccountRepository
import ru.obmetra.idabonent.domain.contract.repository.BaseRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.account.AccountCheckModel
import ru.obmetra.idabonent.domain.model.account.AccountConfirmModel

class AccountRepositoryImpl(
    private val api: AccountApi,
    private val accountCheckMapper: AccountCheckMapper,
    private val accountConfirmMapper: AccountConfirmMapper,
) : AccountRepository, BaseRepository {

    override fun requestAccountConfirm(idConfirm: Int, code: String): Flow<Any> {
        // Nothing runs until collection, and each new collector repeats the request. flowOn moves
        // only this upstream work to IO, not the collector.
        return flow {
            try {
                api.requestAccountConfirm(idConfirm = idConfirm, code = code).apply {
                    // After a failed response, return@flow ends the flow without emitting even if
                    // throwException returns normally.
                    if (isSuccess().not()) {
                        throwException(error, Throwable())
                        return@flow
                    }
                    // Null data completes the flow empty. Otherwise the raw body is emitted as
                    // Any, with no mapper.
                    data?.let { data -> emit(value = data) }
                }
            } catch (throwable: Throwable) {
                // Rethrowing CancellationException keeps coroutine cancellation working. A
                // ResponseException reaches the collector as it is instead of passing through
                // throwException.
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable = throwable)
            }
        }.flowOn(context = Dispatchers.IO)
    }

    override fun fetchAccountCheck(): Flow<AccountCheckModel> {
        return flow {
            try {
                api.fetchAccountCheck().apply {
                    if (isSuccess().not()) {
                        throwException(error, Throwable())
                        return@flow
                    }
                    // The DTO is converted by accountCheckMapper before emission, so collectors
                    // only see AccountCheckModel.
                    data?.let { data -> emit(value = accountCheckMapper.map(data)) }
                }
            } catch (throwable: Throwable) {
                // Same rethrow rule as the confirm request: only other throwables are printed and
                // passed on.
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable = throwable)
            }
        }.flowOn(context = Dispatchers.IO)
    }

    override fun sendResolutionAccountConfirm(isConfirm: Boolean): Flow<AccountConfirmModel> {
        return flow {
            try {
                // The flag is wrapped in a request body, so true and false both go through the
                // same call.
                val requestBody = AccountConfirmRequest(isConfirm = isConfirm)
                api.sendResolutionAccountConfirm(requestBody = requestBody).apply {
                    if (isSuccess().not()) {
                        throwException(error, Throwable())
                        return@flow
                    }
                    // As in the other flows, null data yields no emission, and the flow just
                    // completes.
                    data?.let { data -> emit(value = accountConfirmMapper.map(data)) }
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                throwable.printStackTrace()
                throwException(throwable = throwable)
            }
        }.flowOn(context = Dispatchers.IO)
    }


}
