/*
 * Wraps network calls in cold Flows that run on the IO dispatcher and turn every failure into a
 * ResponseException. execute fetches, maps the payload and emits it. executeWithCache reads the
 * local store first, fetches only when isShouldFetch asks for it, saves the payload, then re-reads
 * and emits from the local store. Server-reported errors and unexpected throwables both go through
 * throwException, which tries to read an error body from HTTP failures.
 */
package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException
import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.mapper.ErrorModelMapperImpl
import ru.obmetra.idabonent.presentation.utils.NetworkUtils

fun <NResult : BaseResponse<Data>, Data, MResult> execute(
    fetch: suspend () -> NResult,
    mapToModel: suspend (Data) -> MResult
): Flow<MResult> =
    flow {
        try {
            val networkResult = fetch()
            if (networkResult.isSuccess()) {
                // A successful response with null data completes the flow without emitting
                // anything.
                networkResult.data?.let { data ->
                    emit(mapToModel(data))
                }
            } else {
                throwException(networkResult.error, Throwable())
            }
        } catch (throwable: Throwable) {
            // Rethrowing these untouched keeps coroutine cancellation working and stops the
            // ResponseException from the else branch being wrapped a second time.
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable)
        }
    }.flowOn(Dispatchers.IO)

fun <NResult : BaseResponse<Data>, Data, LResult, MResult> executeWithCache(
    query: () -> Flow<LResult>,
    fetch: suspend () -> NResult,
    mapToLocalAndSave: suspend (Data) -> Unit,
    mapToModel: (LResult) -> MResult,
    isShouldFetch: (LResult) -> Boolean = { true }
): Flow<MResult> =
    flow {
        // Only the first local value is taken, so the flow emits at most once and does not follow
        // later changes to the store.
        val queryResult = query().first()

        // проверка свежести данных
        if (!isShouldFetch(queryResult)) {
            emit(mapToModel(queryResult))
            return@flow
        }

        try {
            val networkResult = fetch()
            // если сервер вернул ответ с ошибкой
            if (!networkResult.isSuccess()) {
                throwException(networkResult.error, Throwable())
                return@flow
            }
            networkResult.data?.let { data ->
                mapToLocalAndSave(data)
                // The emitted value comes from re-reading the local store after saving, not from
                // the network payload.
                emit(mapToModel(query().first()))
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable)
        }
    }.flowOn(Dispatchers.IO)

fun throwException(throwable: Throwable) {
    // Starts with an empty Error so that a non-HTTP throwable or an unreadable body still gets
    // mapped.
    var error: BaseResponse.Error? = BaseResponse.Error()
    try {
        if (throwable is HttpException) {
            throwable.response()?.errorBody()?.string()?.let {
                val response = NetworkUtils
                    .createGson()
                    .fromJson(it, BaseResponse::class.java)
                // The parsed error replaces the default even when it is null.
                error = response.error
            }
        }
    } catch (e: Exception) {
        // Parse failures are only logged, and the error keeps whatever value it already had.
        e.printStackTrace()
    }
    throwException(error, throwable)
}

fun throwException(error: BaseResponse.Error?, throwable: Throwable) {
    // Always throws, so callers never continue past this call.
    throw ResponseException(ErrorModelMapperImpl().map(error), throwable)
}

/** Extension form of [throwException] for a response error. */
@JvmName("throwResponseError")
fun BaseResponse.Error?.throwException(throwable: Throwable) = throwException(this, throwable)

/** Extension form of [throwException] for a caught exception. */
@JvmName("throwCaught")
fun Throwable.throwException() = throwException(this)
