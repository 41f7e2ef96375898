/*
 * Sends a signature file and options through impl.api.sendSignature and emits the ActivationModel
 * that impl.serviceMapper builds from the response data. A non-success response goes to
 * throwException with its error and skips the emit, and other throwables are printed and passed to
 * throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

suspend fun FlowCollector<ActivationModel>.sendSignatureExecute(impl: ServiceRepositoryImpl, fileRequest: MultipartBody.Part?, optionsRequest: RequestBody) {
    try {
        with(
            impl.api.sendSignature(
                fileRequest,
                optionsRequest
            )
        ) {
            if (!isSuccess()) {
                throwException(error, Throwable())
                return
            }
            emit(impl.serviceMapper.map(data ?: return))
        }
    } catch (ex: Throwable) {
        // Cancellation and ResponseException are rethrown unchanged, so coroutine cancellation
        // still propagates and errors already raised are not passed through throwException again.
        if (ex is CancellationException || ex is ResponseException) throw ex
        ex.printStackTrace()
        throwException(ex)
    }
}
