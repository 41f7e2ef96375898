/*
 * Adapts the view model to a suspend function type: invoking it with a confirm param forwards it
 * to confirmDataDocument and returns that result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataDocumentParam

@Suppress("SuspendFunction")
internal class ConfirmParamLambda(
    private val model: ConfirmDataDocumentViewModel
) : suspend (ConfirmDataDocumentParam) -> Any? {

    override suspend fun invoke(param: ConfirmDataDocumentParam): Any? =
        model.confirmDataDocument(param)
}
