/*
 * Turns a failure from fetching activation state into a MainChange.FailGetStateActivation carrying
 * the exception's model.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

internal class FailGetStateActivationEmitter {

    suspend operator fun invoke(collector: FlowCollector<MainChange>, e: Throwable) {
        // Any other throwable is dropped: nothing is emitted and it is not rethrown.
        if (e is ResponseException) collector.emit(MainChange.FailGetStateActivation(e.model))
    }

}
