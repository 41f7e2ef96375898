/*
 * Forwards only GetStateButtonsAuthAction values from an untyped stream to a collector typed for
 * that action. Null and every other value are dropped without error.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

@Suppress("INAPPLICABLE_JVM_NAME")
internal class StateButtonsAuthActionCollector(private val collector: FlowCollector<SelectIdentificationAction.GetStateButtonsAuthAction>):
    FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The type check doubles as a smart cast, and forwarded values keep their upstream order.
        if (value is SelectIdentificationAction.GetStateButtonsAuthAction)
            collector.emit(value)
    }
}
