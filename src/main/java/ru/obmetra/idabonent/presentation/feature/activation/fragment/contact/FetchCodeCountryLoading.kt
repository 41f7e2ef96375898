/*
 * Emits the single loading change for country codes into the collector it extends, carrying no
 * data.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

suspend inline fun FlowCollector<ContactChange>.emitLoadingCodeCountry() {
    emit(ContactChange.LoadingCodeCountryChange)
}
