/*
 * Defines the two user intents for the operator list: load the operators, or select one, carrying
 * the chosen model.
 */
package ru.obmetra.idabonent.presentation.feature.operator.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel

sealed class OperatorListAction : DtkBaseAction {

    object LoadOperatorsAction : OperatorListAction()
    data class SelectOperatorAction(val selectedOperator: SelectOperatorModel) : OperatorListAction()
}
