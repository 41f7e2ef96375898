/*
 * Uploads the seller signature file, which may be null, as a single request inside a cold flow.
 * The response data is emitted as is, with no mapping, and null data completes the flow empty.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

//отправка подписи продавца
 internal fun CardRepositoryImpl.sendSellerSignatureFlow(fileRequest: MultipartBody.Part?): Flow<Any> = flow {
    try {
        val response: BaseResponse<Any> = api.sendSellerSignature(fileRequest)

        //если есть ошибка, то бросает исключение
        if (!response.isSuccess) {
            response.error.throwException(Throwable())
            return@flow
        }
        response.data?.let {
            emit(it)
        }
    } catch (t: Throwable) {
        // Rethrown as is, so cancellation reaches the coroutine and a ResponseException is not
        // routed through throwException again.
        if (t is CancellationException || t is ResponseException) throw t
        t.printStackTrace()
        t.throwException()
    }

}
