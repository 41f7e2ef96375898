/*
 * Returns a cold flow that, when collected, uploads the given multipart video part through api and
 * emits one ActivationModel that cardMapper builds from a successful payload; errors take the same
 * rethrow, log and throwException path as sendTariffFlow.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

fun CardRepositoryImpl.sendVideoRecordFlow(videoFile: MultipartBody.Part): Flow<ActivationModel> {
    return flow {
        try {
            val response = api.sendVideoRecording(videoFile)
            if (response.isSuccess()) {
                // Null data on a success leaves the flow empty rather than failing.
                response.data?.let {
                    val responseModel = cardMapper.map(it)
                    emit(responseModel)
                }
            } else {
                throwException(response.error, Throwable())
            }
        } catch (throwable: Throwable) {
            // Rethrowing cancellation stops a cancelled collector from being reported as a logged
            // error.
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable)
        }
    }
}
