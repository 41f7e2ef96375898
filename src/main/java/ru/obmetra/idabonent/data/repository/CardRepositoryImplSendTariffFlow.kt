/*
 * Builds a cold flow that, when collected, sends both ids to api and emits one ActivationModel
 * mapped by cardMapper from a successful payload; error responses and other failures go to
 * throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

fun CardRepositoryImpl.sendTariffFlow(idRegion: Int?, idTariff: Int?): Flow<ActivationModel> {
    return flow {
        try {
            val response = api.sendTariff(idRegion, idTariff)
            if (response.isSuccess()) {
                // A success with null data emits nothing, so the flow just completes.
                response.data?.let {
                    val responseModel = cardMapper.map(it)
                    emit(responseModel)
                }
            } else {
                throwException(response.error, Throwable())
            }
        } catch (throwable: Throwable) {
            // Cancellation and ResponseException pass through unchanged, so cancellation keeps
            // working; any other throwable is logged, then handed to throwException.
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable)
        }
    }
}
