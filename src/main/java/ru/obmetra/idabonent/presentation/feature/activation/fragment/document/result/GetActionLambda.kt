/*
 * Adapts the view model to a suspend function taking a GetDataDocumentAction; the action's content
 * is ignored, and each call triggers fetchDataDocumentChange and returns its result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentAction

@Suppress("SuspendFunction")
internal class GetActionLambda(
    private val model: ConfirmDataDocumentViewModel
) : suspend (ConfirmDataDocumentAction.GetDataDocumentAction) -> Any? {

    override suspend fun invoke(action: ConfirmDataDocumentAction.GetDataDocumentAction): Any? =
        model.fetchDataDocumentChange()
}
