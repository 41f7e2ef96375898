/*
 * Uploads a registration address body with an optional multipart file through
 * api.sendPassportAddressData, then maps a successful payload into an ActivationModel and emits it
 * once. A null fileRequest is passed straight to the api call.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun ServiceRepositoryImpl.emitDataRegistration(
    addressRequest: RequestBody,
    fileRequest: MultipartBody.Part?,
    collector: FlowCollector<ActivationModel>
) {
    try {
        val data = api.sendPassportAddressData(addressRequest, fileRequest)

        if (data.isSuccess) {
            val service = data.data ?: return

            val activation = serviceMapper.map(service)
            collector.emit(activation)
        } else {
            data.error.throwException(Throwable())
        }
    } catch (exception: Throwable) {
        if (exception is CancellationException || exception is ResponseException) throw exception
        // Everything else, including mapper and emit failures, is printed and passed to
        // throwException.
        exception.printStackTrace()

        exception.throwException()
    }
}
