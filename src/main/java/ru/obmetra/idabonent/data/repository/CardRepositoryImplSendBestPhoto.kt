/*
 * Uploads one photo file under the form name photo and emits the ActivationModel mapped from the
 * reply. Server errors and unexpected failures both go to throwException, as in the other card
 * send calls.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import okhttp3.MultipartBody

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

suspend fun CardRepositoryImpl.emitBestPhoto(
    collector: FlowCollector<ActivationModel>,
    file: File
) {
    try {
        val fileBody: MultipartBody.Part? = requestFile("photo", file)
        val response = api.sendPhoto(fileBody)
        if (response.isSuccess().not()) {
            throwException(response.error, Throwable())
        } else {
            // A successful reply with no data emits nothing and returns without error.
            response.data?.let { collector.emit(cardMapper.map(it)) }
        }
    } catch (t: Throwable) {
        if (t is CancellationException || t is ResponseException) throw t
        t.printStackTrace()
        throwException(t)
    }
}
