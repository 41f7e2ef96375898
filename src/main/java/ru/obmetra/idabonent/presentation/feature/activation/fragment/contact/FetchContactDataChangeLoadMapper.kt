/*
 * Wraps each incoming ContactDataModel in a ContactChange.LoadContactDataChange and forwards it,
 * with T standing for both input and output.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

class FetchContactDataChangeLoadMapper<in T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // A value that is not a ContactDataModel throws ClassCastException here and ends the
        // collection.
        val valueMap: ContactDataModel = value as ContactDataModel
        // Downstream actually receives a ContactChange.
        downstream.emit(ContactChange.LoadContactDataChange(valueMap) as T)
    }

}
