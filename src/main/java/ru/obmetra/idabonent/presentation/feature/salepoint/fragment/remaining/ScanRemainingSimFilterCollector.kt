/*
 * Forwards a value to the wrapped collector only when it is a ScanRemainingSimAction. Any other
 * value, null included, is dropped without error.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction.ScanRemainingSimAction

internal class ScanRemainingSimFilterCollector(private val downstream: FlowCollector<ScanRemainingSimAction>) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is ScanRemainingSimAction) {
            downstream.emit(value)
        }
    }
}
