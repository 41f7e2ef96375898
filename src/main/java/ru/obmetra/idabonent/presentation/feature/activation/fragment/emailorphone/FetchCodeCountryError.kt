package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange

internal class FetchCodeCountryError : suspend (FlowCollector<EmailOrPhoneChange>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<EmailOrPhoneChange>, error: Throwable) {
        // A ResponseException produces an error change with its display message; any other
        // throwable one with its own message.
        if (error is ResponseException) {
            collector.emit(EmailOrPhoneChange.ErrorChange(error.model.displayErrorMessage))
        } else {
            collector.emit(EmailOrPhoneChange.ErrorChange(error.message.orEmpty()))
        }
    }
}
