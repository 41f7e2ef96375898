/*
 * Returns a cold flow that wraps a document file as a multipart part named document_file, uploads
 * it through api for recognition and emits the unmapped RecognizeData from a successful response.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import ru.obmetra.idabonent.data.ws.response.activation.card.RecognizeData
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

fun CardRepositoryImpl.uploadForRecognitionFlow(documentCardFile: File?): Flow<RecognizeData> {
    return flow {
        try {
            // requestFile gets the possibly null file and runs inside try, so a failure while
            // building the part is caught below like a network failure.
            val requestFile: MultipartBody.Part? = requestFile("document_file", documentCardFile)
            val response = api.uploadForRecognition(requestFile)
            if (response.isSuccess()) {
                response.data?.let {
                    emit(it)
                }
            } else {
                throwException(response.error, Throwable())
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable)
        }
    }
}
