/*
 * Actions the activation view model receives through dispatch: StartActivationAction and
 * RemoteActivationAction carry no data, while the other two carry an ActivationModel or a Step.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

sealed class ActivationAction : DtkBaseAction {
    object StartActivationAction : ActivationAction()

    class ContinueActivationAction(
        val model: ActivationModel
    ) : ActivationAction()

    object RemoteActivationAction : ActivationAction()

    class CompleteActivationAction(
        val step: Step
    ) : ActivationAction()
}
