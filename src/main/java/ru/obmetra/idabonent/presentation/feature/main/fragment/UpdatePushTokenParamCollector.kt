/*
 * Turns each UpdatePushTokenAction into an UpdatePushTokenParam holding its token and emits that
 * param downstream.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.session.param.UpdatePushTokenParam
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

private class UpdatePushTokenParamCollector(
    private val downstream: FlowCollector<UpdatePushTokenParam>,
) : FlowCollector<MainAction> {
    override suspend fun emit(value: MainAction) {
        // This cast is unchecked, so any other MainAction throws ClassCastException; a filter such
        // as UpdatePushTokenActionCollector must run upstream.
        val action = value as MainAction.UpdatePushTokenAction
        val param = UpdatePushTokenParam(action.token)
        downstream.emit(param)
    }
}
