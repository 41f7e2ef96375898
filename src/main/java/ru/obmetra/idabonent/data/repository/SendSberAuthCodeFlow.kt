/*
 * Forwards a Sber authorisation code to the API and, when the response succeeds and carries data,
 * maps the Service through serviceMapper and emits one ActivationModel.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun FlowCollector<ActivationModel>.sendSberAuthCodeFlow(
    impl: ServiceRepositoryImpl,
    code: String
) {
    try {
        val response = impl.api.sendAuthCodeSber(code)
        // If throwException returns instead of throwing, the explicit return stops the function
        // before data is read, so nothing is emitted for a failed response.
        if (response.isSuccess.not()) {
            throwException(response.error, Throwable())
            return
        }

        val service: Service = response.data ?: return

        val activationModel: ActivationModel = impl.serviceMapper.map(service)

        emit(activationModel)
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
