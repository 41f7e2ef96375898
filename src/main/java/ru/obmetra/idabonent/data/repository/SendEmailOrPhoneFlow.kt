/*
 * Sends an email and/or phone number to the API, then maps the returned Service to an
 * ActivationModel with the repository's serviceMapper and emits it. The call, the mapping and emit
 * all sit in one try block, so an error from any of them, including one thrown back from a
 * downstream collector, takes the same catch path.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun FlowCollector<ActivationModel>.sendEmailOrPhoneFlow(
    impl: ServiceRepositoryImpl,
    email: String?,
    phone: String?
) {
    try {
        // Both values are passed on exactly as given, so either may be null.
        val response = impl.api.sendEmailOrPhone(email, phone)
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
