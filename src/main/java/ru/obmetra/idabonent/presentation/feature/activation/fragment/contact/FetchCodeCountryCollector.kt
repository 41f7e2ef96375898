package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

internal class FetchCodeCountryCollector<T>(
    val collector: FlowCollector<ContactChange>
) : FlowCollector<T> {

    /**
     * Only the List type is checked at runtime; element types are erased, so any list passes.
     */
    override suspend fun emit(value: T) {
        // Unchecked list cast; List is covariant, so this fits any element type
        @Suppress("UNCHECKED_CAST")
        val result = ContactChange.SuccessCodeCountryChange(value as List<Nothing>)
        collector.emit(result)
    }
}
