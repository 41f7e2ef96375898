/*
 * Posts contact and address details for an idType through api.sendAddress and emits one
 * ActivationModel mapped by serviceMapper when the response succeeds. Every nullable field is
 * forwarded as it is, in the order the api call takes them. Other errors are printed and handed to
 * throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun ServiceRepositoryImpl.emitContactDataWithAddress(
    idType: Int,
    address: String?,
    entrance: String?,
    floor: String?,
    flat: String?,
    fullName: String?,
    phone: String?,
    email: String?,
    latitude: Double?,
    longitude: Double?,
    collector: FlowCollector<ActivationModel>
) {
    try {
        val data = api.sendAddress(idType, address, entrance, floor, flat, fullName, phone, email, latitude, longitude)

        if (data.isSuccess) {
            // Null data on success ends the call without an emission.
            val service = data.data ?: return
            val activation = serviceMapper.map(service)

            collector.emit(activation)
        } else {
            data.error.throwException(Throwable())
        }

    } catch (exception: Throwable) {
        if (exception is CancellationException || exception is ResponseException) throw exception
        // Errors from emit land here too.
        exception.printStackTrace()
        exception.throwException()
    }
}
