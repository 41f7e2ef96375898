/*
 * Uploads a photo file and emits the activation state that the server returns, mapped by
 * serviceMapper. Nothing is sent until the flow is collected, and each collection uploads the file
 * again.
 */
package ru.obmetra.idabonent.data.repository

import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal fun ServiceRepositoryImpl.sendBestPhotoFlow(file: File): Flow<ActivationModel> = flow {
    try {
        // requestFile receives the part name "photo" along with the file; because this call sits
        // inside the try, a failure here is also routed through throwException.
        val picture = requestFile("photo", file)

        val response = api.sendPhoto(photo = picture)

        when {
            response.isSuccess -> {
                val result = response.data ?: return@flow

                emit(serviceMapper.map(result))
            }

            else -> throwException(response.error, Throwable())
        }
    } catch (cause: Throwable) {
        if (cause is CancellationException || cause is ResponseException) throw cause
        cause.printStackTrace()
        throwException(cause)
    }
}
