/*
 * Each invocation emits one loading state into the supplied PointVerifiedSmsChange collector, and
 * the class keeps no state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsChange

internal class CreatePointLoading {
    suspend operator fun invoke(collector: FlowCollector<PointVerifiedSmsChange>) {
        collector.emit(PointVerifiedSmsChange.LoadingVerifiedSmsCodeChange)
    }
}
