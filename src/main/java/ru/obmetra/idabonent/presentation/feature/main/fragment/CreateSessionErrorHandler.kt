/*
 * Converts a session-creation failure into MainChange.FailCreateSession, which carries the error
 * model taken from the exception.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

class CreateSessionErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<MainChange>, e: Throwable) {
        (e as? ResponseException)?.let {
            collector.emit(MainChange.FailCreateSession(errorModel = it.model))
        }
    }

}
