/*
 * Maps a failure while loading referrer transactions to one error change on the receiving
 * collector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

suspend fun FlowCollector<ReferrerProgramChange>.fetchReferrerTransactionsListOnError(e:Throwable){
    // A ResponseException uses its model's display message, and any other throwable gets a fixed
    // English fallback text.
    when(e){
        is ResponseException -> emit(ReferrerProgramChange.ErrorChange(e.model.displayErrorMessage))
        else -> emit(ReferrerProgramChange.ErrorChange("Unknown error"))
    }
}
