/*
 * Sends a Sber authorization code through the card API as a cold flow. The request runs only when
 * the flow is collected, and the flow emits at most one ActivationModel mapped by cardMapper.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

//отправка кода авторизации Сбер
internal fun CardRepositoryImpl.sendSberAuthCodeFlow(code: String): Flow<ActivationModel> = flow {
    try {
        val response: BaseResponse<Activation> = api.sendAuthCodeSber(code)

        //если есть ошибка, то бросает исключение
        if (!response.isSuccess) {
            response.error.throwException(Throwable())
            // Ends the flow with no emission if the error handler above returns instead of
            // throwing.
            return@flow
        }

        response.data?.let {
            val card: ActivationModel = cardMapper.map(it)
            emit(card)
        }
    } catch (t: Throwable) {
        // Cancellation and ResponseException pass through unchanged, and other errors go to
        // throwException.
        if (t is CancellationException || t is ResponseException) throw t
        t.printStackTrace()
        t.throwException()
    }
}
