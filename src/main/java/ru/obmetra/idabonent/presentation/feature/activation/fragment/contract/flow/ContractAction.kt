/*
 * Two actions the contract flow accepts: load the contract, or mark the step as complete.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class ContractAction : DtkBaseAction {

    object LoadContractAction : ContractAction()

    object SendCompletedStepAction : ContractAction()
}
