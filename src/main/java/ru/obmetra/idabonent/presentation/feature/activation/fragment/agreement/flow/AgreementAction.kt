/*
 * Actions the agreement screen sends to its view model.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class AgreementAction : DtkBaseAction {
    object LoadAgreementAction : AgreementAction()
    object SendCompletedStepAction : AgreementAction()
}
