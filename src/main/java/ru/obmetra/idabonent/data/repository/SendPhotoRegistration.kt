/*
 * Uploads a possibly null file as the part named document_file_address and, on success, maps the
 * response data into one emitted ActivationModel; failures go to throwException.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun FlowCollector<ActivationModel>.sendPhotoRegistration(impl: CardRepositoryImpl, file: File?) {
    try {
        val part = impl.requestFile("document_file_address", file)

        impl.api.sendPassportAddressData(photo = part).run {
            if (!isSuccess()) return@run throwException(error, Throwable())

            // A successful response without data completes the collector without emitting
            // anything.
            val activation = data ?: return@run
            emit(impl.cardMapper.map(activation))
        }
    } catch (throwable: Throwable) {
        // Cancellation must propagate so the coroutine stops.
        if (throwable is CancellationException || throwable is ResponseException) throw throwable
        throwable.printStackTrace()
        throwException(throwable)
    }
}
