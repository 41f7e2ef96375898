/*
 * Confirms an SMS code through impl.api.requestSmsCodeConfirm and emits the ActivationModel that
 * impl.serviceMapper builds from the response data; a non-success response is handed to
 * throwException with its error.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

suspend fun FlowCollector<ActivationModel>.sendSmsCodeExecute(impl: ServiceRepositoryImpl, code: String) {
    try {
        with(
            impl.api.requestSmsCodeConfirm(
                code
            )
        ) {
            if (!isSuccess()) {
                throwException(error, Throwable())
                return
            }
            // A null data body returns without emitting, so the collector sees the flow complete
            // with no value.
            emit(impl.serviceMapper.map(data ?: return))
        }
    } catch (ex: Throwable) {
        if (ex is CancellationException || ex is ResponseException) throw ex
        ex.printStackTrace()
        throwException(ex)
    }
}
