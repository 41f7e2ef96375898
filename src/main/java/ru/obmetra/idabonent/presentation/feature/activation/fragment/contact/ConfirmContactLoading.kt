/*
 * Emits the loading marker for contact confirmation into the caller's collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

internal suspend fun FlowCollector<ContactChange>.emitLoadConfirmChange() {
    emit(ContactChange.LoadConfirmChange)
}
