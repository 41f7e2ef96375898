/*
 * Sends the chosen company with optional coordinates and IP address, then emits the mapped
 * activation from the response. Collecting the flow triggers the request, and an empty successful
 * response completes without emitting.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal fun ServiceRepositoryImpl.sendCompanyFlow(
    idCompany: String,
    latitude: Double?,
    longitude: Double?,
    ipAddress: String?,
): Flow<ActivationModel> = flow {
    try {
        // Null location or IP values are passed on to the api as they are.
        val response = api.sendSelectedCompany(
            companyID = idCompany,
            latitude = latitude,
            longitude = longitude,
            ip = ipAddress,
        )

        when {
            response.isSuccess -> {
                val result = response.data ?: return@flow

                emit(serviceMapper.map(result))
            }

            else -> throwException(response.error, Throwable())
        }
    } catch (cause: Throwable) {
        // CancellationException must propagate so that coroutine cancellation works, and
        // ResponseException is rethrown directly rather than being passed to throwException.
        if (cause is CancellationException || cause is ResponseException) throw cause
        cause.printStackTrace()
        throwException(cause)
    }
}
