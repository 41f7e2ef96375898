/*
 * Shorthand that emits the single LoadingChange object to a remaining-change collector.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

internal suspend inline fun FlowCollector<PointRemainingChange>.emitLoadingChange() {
    emit(PointRemainingChange.LoadingChange)
}
