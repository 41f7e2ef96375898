/*
 * Each collect call re-collects the wrapped flow through a new CheckActivationActionCollector, so
 * collectors receive only CheckActivationAction values.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckActivationActionFlow(
    private val flow: Flow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(CheckActivationActionCollector(collector))
    }
}
