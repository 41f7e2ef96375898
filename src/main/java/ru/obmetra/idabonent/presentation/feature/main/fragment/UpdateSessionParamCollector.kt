/*
 * Turns each UpdateSessionAction into an UpdateSessionParam and emits that param downstream.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.usecase.session.param.UpdateSessionParam
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction

private class UpdateSessionParamCollector(
    private val downstream: FlowCollector<UpdateSessionParam>,
) : FlowCollector<MainAction> {
    override suspend fun emit(value: MainAction) {
        // Any action of another type throws ClassCastException here, so a filter such as
        // UpdateSessionActionCollector must run first.
        val action = value as MainAction.UpdateSessionAction
        // The arguments are positional, saveCode first and then actualCode.
        val param = UpdateSessionParam(
            action.saveCode,
            action.actualCode,
        )
        downstream.emit(param)
    }
}
