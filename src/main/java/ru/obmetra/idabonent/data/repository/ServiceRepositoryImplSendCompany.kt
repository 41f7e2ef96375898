package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal fun ServiceRepositoryImpl.sendCompanyFlow(
    idCompany: String,
    latitude: Double?,
    longitude: Double?,
    ipAddress: String?,
): Flow<ActivationModel> = flow {
    try {
        // Coordinates are passed on as given, null included.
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
        // Anything thrown inside the try, including by throwException in the else branch, is
        // printed and handed on again.
        cause.printStackTrace()
        throwException(cause)
    }
}
