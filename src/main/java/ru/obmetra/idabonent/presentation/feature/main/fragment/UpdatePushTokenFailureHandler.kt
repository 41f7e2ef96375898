/*
 * Turns a failed push-token update into a FailUpdatePushToken change that carries the exception's
 * model, emitted into the MainChange flow.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange

// Only ResponseException failures are reported; other errors are swallowed
internal suspend fun FlowCollector<MainChange>.handleUpdatePushTokenFailure(e: Throwable) {
    // For any other Throwable the function returns without emitting anything.
    if (e is ResponseException) {
        MainChange.FailUpdatePushToken(e.model)
            .let { emit(it) }
    }
}
