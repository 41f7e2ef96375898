/*
 * Declares the three inputs this screen's MVI flow accepts: a plain request to load missing data,
 * a validation request with its parameters, and a submission of filled fields.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmMissingDataParam

sealed class MissingDataAction : DtkBaseAction {
    object GetMissingDataDataAction : MissingDataAction()
    class ValidateMissingDataAction(val param: ConfirmMissingDataParam) : MissingDataAction()
    class SendMissingDataAction(val data: List<FieldOutModel>) : MissingDataAction()
}
