/*
 * Sends the nullable email, phone and snils values to the API's sendDataForSmev call and emits the
 * response data without mapping, which is why the collector is typed Any.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

internal suspend fun FlowCollector<Any>.sendDataForSmev(
    impl: CardRepositoryImpl,
    email: String?,
    phone: String?,
    snils: String?
) {
    try {
        val response = impl.api.sendDataForSmev(email, phone, snils)
        when {
            // A failed response passes its error to throwException. A success with null data emits
            // nothing.
            !response.isSuccess -> throwException(response.error, Throwable())

            else -> response.data?.let { emit(it) }
        }
    }
    catch (ex: Throwable) {
        if (ex is CancellationException || ex is ResponseException) throw ex
        ex.printStackTrace()
        throwException(ex)
    }
}
