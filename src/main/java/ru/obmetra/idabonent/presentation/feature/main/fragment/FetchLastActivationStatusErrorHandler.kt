/*
 * Handles a failed last-activation-status fetch by emitting
 * MainChange.DisableLastActivationStatus.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class FetchLastActivationStatusErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<MainChange>, e: Throwable) {
        // Only a ResponseException triggers the emission. Other throwables leave the collector
        // untouched and are not rethrown.
        if (e as? ResponseException != null) {
            collector.emit(MainChange.DisableLastActivationStatus)
        }
    }

}
