/*
 * Turns each Unit pushed into it into one emission of the CompletedStepChange object on the
 * wrapped collector. One upstream signal gives exactly one change.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange.CompletedStepChange

internal class CompletedStepCollector(private val downstream: FlowCollector<CompletedStepChange>) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        downstream.emit(CompletedStepChange)
    }
}
