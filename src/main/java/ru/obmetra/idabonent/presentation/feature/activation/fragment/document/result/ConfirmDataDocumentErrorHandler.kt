/*
 * Turns a failure from the document confirmation flow into a change emitted to the collector so
 * the screen can react to it. Each call emits exactly one change: a data validation change, a
 * final error or an ordinary error.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

internal class ConfirmDataDocumentErrorHandler {
    suspend fun handle(
        collector: FlowCollector<ConfirmDataDocumentChange>,
        e: Throwable
    ) {
        // NullOrEmptyValueException becomes NonValidateDataDocumentChange; throwables of any type
        // not listed here emit a plain ErrorChange with their own message.
        when (e) {
            is NullOrEmptyValueException -> {
                collector.emit(ConfirmDataDocumentChange.NonValidateDataDocumentChange)
            }
            is ResponseException -> {
                when {
                    // A response whose code equals the id of STATE_DECLINE or STATE_DECLINE_PHOTO
                    // yields FinalErrorChange; any other response code yields ErrorChange. Both
                    // carry the model's display message.
                    e.model.code == CardStateModel.STATE_DECLINE.id ||
                            e.model.code == CardStateModel.STATE_DECLINE_PHOTO.id -> {
                        collector.emit(
                            ConfirmDataDocumentChange.FinalErrorChange(
                                e.model.displayErrorMessage
                            )
                        )
                    }
                    else -> {
                        collector.emit(
                            ConfirmDataDocumentChange.ErrorChange(
                                e.model.displayErrorMessage
                            )
                        )
                    }
                }
            }
            else -> {
                // A null message becomes an empty string, so ErrorChange always receives text.
                collector.emit(
                    ConfirmDataDocumentChange.ErrorChange(
                        e.message.orEmpty()
                    )
                )
            }
        }
    }
}
