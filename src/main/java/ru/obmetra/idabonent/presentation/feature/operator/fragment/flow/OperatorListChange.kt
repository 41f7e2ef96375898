/*
 * Results emitted while handling actions; the reducer maps each one to the next view state.
 */
package ru.obmetra.idabonent.presentation.feature.operator.fragment.flow

import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel

sealed class OperatorListChange {

    object LoadingChange : OperatorListChange()

    object EmptyChange : OperatorListChange()
    data class SuccessChange(
        val operatorsList: List<SelectOperatorModel>,
        val esimSelectionState: EsimSelectionState
    ) : OperatorListChange()

    /**
     * Carries no data, so the reducer only clears the loading flag and keeps the current list.
     */
    object SuccessConfirmChange : OperatorListChange()
    data class ErrorChange(val message: String) : OperatorListChange()
}
