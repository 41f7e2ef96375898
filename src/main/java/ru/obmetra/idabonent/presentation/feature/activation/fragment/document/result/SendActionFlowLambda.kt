/*
 * Turns a send action into a flow of confirm params: it takes the seller id flow from the view
 * model, and on collection pipes it through SendActionParamMapCollector, which pairs each id with
 * the action's fields.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataDocumentParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentAction

@Suppress("SuspendFunction")
internal class SendActionFlowLambda(
    private val model: ConfirmDataDocumentViewModel
) : suspend (ConfirmDataDocumentAction.SendConfirmDataDocumentAction) -> Flow<ConfirmDataDocumentParam> {

    override suspend fun invoke(
        action: ConfirmDataDocumentAction.SendConfirmDataDocumentAction
    ): Flow<ConfirmDataDocumentParam> {
        // Fetched once when invoke runs, not when the result is collected, so every collection of
        // the returned flow reuses this upstream.
        val idSellerFlow = model.fetchIdSeller()
        // Maps every emitted seller id to a confirm param built from the action
        return object : Flow<ConfirmDataDocumentParam> {
            override suspend fun collect(collector: FlowCollector<ConfirmDataDocumentParam>) {
                // Emits one param per seller id and none if the id flow emits nothing.
                idSellerFlow.collect(SendActionParamMapCollector(collector, action))
            }
        }
    }
}
