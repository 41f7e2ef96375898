/*
 * Passes on only LoadContractAction values from the wrapped flow and drops every other value,
 * through LoadContractActionFilterCollector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Класс для фильтрации потока - использует LoadContractActionFilterCollector
class LoadContractActionFilterFlow (
    private val flow: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect call collects the source flow anew.
        flow.collect(LoadContractActionFilterCollector(collector))
    }
}
