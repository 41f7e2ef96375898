/*
 * Uploads the address request body with an optional multipart file part through
 * sendPassportAddressData, maps the result with cardMapper and emits one ActivationModel.
 * Unsuccessful responses go to throwException, and cancellation and ResponseException are rethrown
 * unchanged.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun FlowCollector<ActivationModel>.sendDataRegistration(
    impl: CardRepositoryImpl,
    addressRequest: RequestBody,
    fileRequest: MultipartBody.Part?
) {
    try {
        val response = impl.api.sendPassportAddressData(addressRequest, fileRequest)
        when {
            // A successful response whose data is null emits nothing, so the collector receives no
            // value.
            !response.isSuccess -> throwException(response.error, Throwable())

            else -> response.data?.let { activation ->
                emit(impl.cardMapper.map(activation))
            }
        }
    }
    catch (ex: Throwable) {
        if (ex is CancellationException || ex is ResponseException) throw ex
        ex.printStackTrace()
        throwException(ex)
    }
}
