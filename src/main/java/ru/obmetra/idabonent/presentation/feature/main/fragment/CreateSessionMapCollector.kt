/*
 * Acts as a mapping stage: each create-session action becomes a CreateSessionParam built from its
 * fields, and only that parameter object reaches the downstream collector.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.session.param.CreateSessionParam
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

// Turns each create-session action into the parameters for the session use case.
class CreateSessionMapCollector<T>(
    private val downstream: FlowCollector<CreateSessionParam>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws ClassCastException for any other value, including null, so every value
        // reaching this stage must already be a create-session action.
        value as MainAction.CreateSessionAction
        val param = value.run {
            // The arguments are positional, so their order must match the constructor's parameter
            // order.
            CreateSessionParam(networkType, secret, idPartner, appMarketId, isReadySubjectChannel, appAnalytics)
        }
        downstream.emit(param)
    }
}
