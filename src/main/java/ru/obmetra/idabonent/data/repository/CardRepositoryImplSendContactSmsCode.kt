/*
 * Submits the SMS code that confirms a contact and emits the ActivationModel mapped from a
 * successful reply.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

suspend fun CardRepositoryImpl.emitContactSmsCode(
    collector: FlowCollector<ActivationModel>,
    code: String
) {
    try {
        val response = api.requestContactSmsCodeConfirm(code)
        if (response.isSuccess().not()) {
            // The Throwable passed here has no message, so response.error is the only detail this
            // call supplies about the failure.
            throwException(response.error, Throwable())
        } else {
            response.data?.let { collector.emit(cardMapper.map(it)) }
        }
    } catch (t: Throwable) {
        // Cancellation is rethrown so that coroutine cancellation still works.
        if (t is CancellationException || t is ResponseException) throw t
        t.printStackTrace()
        throwException(t)
    }
}
