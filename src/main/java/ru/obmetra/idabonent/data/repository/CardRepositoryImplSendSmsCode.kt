/*
 * Confirms an SMS code through the API and emits the ActivationModel mapped by cardMapper. It
 * keeps the same success check, null-data handling and exception routing as the signature and Sber
 * code flows.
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

//отправка кода из смс для подтверждения
internal fun CardRepositoryImpl.sendSmsCodeFlow(code: String): Flow<ActivationModel> = flow {
    try {
        // Runs only when a collector starts, and each new collection sends the code again.
        val response: BaseResponse<Activation> = api.requestSmsCodeConfirm(code)

        //если есть ошибка, то бросает исключение
        if (!response.isSuccess) {
            response.error.throwException(Throwable())
            return@flow
        }

        response.data?.let {
            val card: ActivationModel = cardMapper.map(it)
            emit(card)
        }
    } catch (t: Throwable) {
        // Exceptions other than cancellation and ResponseException are printed and handed to
        // throwException.
        if (t is CancellationException || t is ResponseException) throw t
        t.printStackTrace()
        t.throwException()
    }
}
