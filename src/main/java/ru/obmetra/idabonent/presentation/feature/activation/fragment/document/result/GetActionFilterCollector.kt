/*
 * Filtering collector that forwards only GetDataDocumentAction values to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentAction

class GetActionFilterCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any other value is dropped, and the passed value keeps its type T downstream.
        if (value is ConfirmDataDocumentAction.GetDataDocumentAction)
            collector.emit(value)
    }
}
