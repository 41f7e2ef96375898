/*
 * Sends a photo of the card's barcode, its ICCID and optional coordinates as multipart form parts.
 * The returned data is mapped to an ActivationModel and emitted to the collector. Both server
 * errors and unexpected failures end in throwException.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import okhttp3.MultipartBody
import okhttp3.RequestBody

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

suspend fun CardRepositoryImpl.emitBarcode(
    collector: FlowCollector<ActivationModel>,
    iccId: String,
    file: File,
    latitude: Double?,
    longitude: Double?
) {
    try {
        val sBody: RequestBody = requestValue(iccId)
        val fileBody: MultipartBody.Part? = requestFile("ICCIDFile", file)
        // A null coordinate hands null to requestValue, but both coordinate parts are still built
        // and sent.
        val latBody: RequestBody = requestValue(latitude?.toString())
        val longBody: RequestBody = requestValue(longitude?.toString())
        val response = api.sendBarcode(sBody, fileBody, latBody, longBody)
        if (response.isSuccess().not()) {
            throwException(response.error, Throwable())
        } else {
            response.data?.let { collector.emit(cardMapper.map(it)) }
        }
    } catch (t: Throwable) {
        // Cancellation must propagate so the coroutine can stop, and a ResponseException is
        // rethrown as is rather than being passed to throwException again.
        if (t is CancellationException || t is ResponseException) throw t
        t.printStackTrace()
        throwException(t)
    }
}
