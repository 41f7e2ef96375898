/*
 * Emits a single LoadingGetCodeCountryChange into the collector it is invoked with and does
 * nothing else, so invoking it twice emits two loading changes.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange

internal class FetchCodeCountryLoading : suspend (FlowCollector<EmailOrPhoneChange>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<EmailOrPhoneChange>) {
        collector.emit(EmailOrPhoneChange.LoadingGetCodeCountryChange)
    }
}
