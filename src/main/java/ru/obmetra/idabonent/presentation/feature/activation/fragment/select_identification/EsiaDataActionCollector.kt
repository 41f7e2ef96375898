/*
 * Passes on only GetEsiaDataAction values from an untyped stream to a collector typed for that
 * action. All other values, including null, are silently dropped.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

@Suppress("INAPPLICABLE_JVM_NAME")
internal class EsiaDataActionCollector(private val collector: FlowCollector<SelectIdentificationAction.GetEsiaDataAction>):
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The is check smart-casts value, so no unchecked cast is needed. Values that pass keep
        // their original order.
        if (value is SelectIdentificationAction.GetEsiaDataAction)
            collector.emit(value)
    }
}
