/*
 * Sends a signature file together with an options body in one request when the flow is collected.
 * On success the data is mapped by cardMapper and emitted once. A failed response goes to its
 * error's throwException, and other exceptions are printed and then converted.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

//отправка подписи вместе с параметрами
internal fun CardRepositoryImpl.sendSignatureFlow(
    fileRequest: MultipartBody.Part?,
    optionsRequest: RequestBody
): Flow<ActivationModel> = flow {
    try {
        val response: BaseResponse<Activation> = api.sendSignature(fileRequest, optionsRequest)

        //если есть ошибка, то бросает исключение
        if (!response.isSuccess) {
            response.error.throwException(Throwable())
            return@flow
        }

        // Null data on a successful response completes the flow without any value.
        response.data?.let {
            val card: ActivationModel = cardMapper.map(it)
            emit(card)
        }
    } catch (t: Throwable) {
        if (t is CancellationException || t is ResponseException) throw t
        t.printStackTrace()
        t.throwException()
    }
}
