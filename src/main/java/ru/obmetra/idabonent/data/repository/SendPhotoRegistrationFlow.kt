/*
 * Uploads a registration photo as a multipart part through the passport address endpoint, maps the
 * returned Service to an ActivationModel and emits at most one value. A failed response goes to
 * throwException, and null data ends the function without emitting.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MultipartBody
import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun FlowCollector<ActivationModel>.sendPhotoRegistrationFlow(
    impl: ServiceRepositoryImpl,
    fileRequest: MultipartBody.Part
) {
    try {
        // The first parameter keeps its default value
        val response = impl.api.sendPassportAddressData(photo = fileRequest)
        if (response.isSuccess.not()) {
            throwException(response.error, Throwable())
            return
        }

        val service: Service = response.data ?: return

        val activationModel: ActivationModel = impl.serviceMapper.map(service)

        emit(activationModel)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine can stop normally, and a ResponseException is
        // rethrown untouched rather than passed to throwException; any other error, such as one
        // from the mapper, is printed and then routed to throwException.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
