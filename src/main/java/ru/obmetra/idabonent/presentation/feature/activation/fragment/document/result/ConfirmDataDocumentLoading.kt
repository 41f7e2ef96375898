/*
 * Emits LoadingChange to the given collector; each call sends exactly one loading state and
 * nothing else.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

internal class ConfirmDataDocumentLoading {
    suspend fun emitLoading(collector: FlowCollector<ConfirmDataDocumentChange>) {
        collector.emit(ConfirmDataDocumentChange.LoadingChange)
    }
}
