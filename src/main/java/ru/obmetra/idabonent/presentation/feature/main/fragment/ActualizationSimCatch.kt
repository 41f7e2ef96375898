/*
 * Maps a caught Throwable onto a MainChange emission through the supplied collector.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

private class ActualizationSimCatch {

    // Only server response errors are reported; other failures are swallowed.
    suspend operator fun invoke(
        collector: FlowCollector<MainChange>,
        e: Throwable
    ) {
        // The smart cast from this check is what makes e.model reachable; any other error returns
        // without emitting or rethrowing.
        if (e is ResponseException) {
            collector.emit(
                MainChange.FailUpdatePushToken(
                    e.model
                )
            )
        }
    }
}
