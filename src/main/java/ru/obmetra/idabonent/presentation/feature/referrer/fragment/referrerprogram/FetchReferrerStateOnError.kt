/*
 * Maps any failure while loading the referrer to one error change, emitted on the receiving
 * collector.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow.ReferrerProgramChange

suspend fun FlowCollector<ReferrerProgramChange>.fetchReferrerStateOnError(e:Throwable
){
    when(e){
        is ResponseException ->{
            // A ResponseException supplies the message to show from its model.
            emit(ReferrerProgramChange.ErrorChange(e.model.displayErrorMessage))
        }
        else ->{
            // Any other throwable gets a fixed fallback text instead of its own message.
            emit(ReferrerProgramChange.ErrorChange("Неизвестная ошибка"))
        }
    }
}
