/*
 * Supplies a reusable suspend block that pushes a single loading change into a flow collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

@Suppress("INAPPLICABLE_JVM_NAME")
internal class CompleteStepLoadingBlock :
    suspend (FlowCollector<Any>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any>) {
        // Emits exactly once and returns. emit suspends until the collector has handled
        // LoadingChange, so any work after this block starts only after that.
        collector.emit(SelectIdentificationChange.LoadingChange)
    }
}
