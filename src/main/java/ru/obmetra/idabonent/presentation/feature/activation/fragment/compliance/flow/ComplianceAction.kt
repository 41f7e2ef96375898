/*
 * Actions the compliance screen sends into its MVI flow: one asks to load the content, the other
 * carries a list of options for a completed step.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.operator.OperatorModel

sealed class ComplianceAction : DtkBaseAction {

    object LoadComplianceAction : ComplianceAction()

    data class SendCompletedStepActon(
        val options: List<OperatorModel.OptionModel>
    ) : ComplianceAction()

}
