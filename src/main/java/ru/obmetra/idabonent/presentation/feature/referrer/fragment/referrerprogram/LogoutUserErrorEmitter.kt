/*
 * Turns a failure into one ErrorChange on the given collector. A ResponseException supplies its
 * model's display message, and any other throwable gets a fixed text.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

internal class LogoutUserErrorEmitter {

    suspend operator fun invoke(collector: FlowCollector<ReferrerProgramChange>, e: Throwable) {
        if (e is ResponseException) {
            collector.emit(
                ReferrerProgramChange.ErrorChange(
                    e.model.displayErrorMessage
                )
            )
        } else {
            // Fixed fallback text for any throwable other than ResponseException.
            collector.emit(ReferrerProgramChange.ErrorChange("Unknown error"))
        }
    }

}
