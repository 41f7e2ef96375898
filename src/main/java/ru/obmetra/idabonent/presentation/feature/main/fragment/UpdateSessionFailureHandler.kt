/*
 * Turns a failed session update into a FailUpdateSession change that carries the exception's
 * model, emitted into the MainChange flow.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

// Only ResponseException failures are reported; other errors are swallowed
internal suspend fun FlowCollector<MainChange>.handleUpdateSessionFailure(e: Throwable) {
    // The smart cast from this check is what allows e.model to be read on the next line.
    if (e is ResponseException) {
        MainChange.FailUpdateSession(e.model)
            .also { emit(it) }
    }
}
