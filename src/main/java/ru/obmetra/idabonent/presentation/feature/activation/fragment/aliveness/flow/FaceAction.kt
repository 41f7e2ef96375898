/*
 * Defines the single intent of the face step: sending a face-confirmation parameter for
 * processing.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmFaceParam

sealed class FaceAction : DtkBaseAction {

    data class SendFaceAction(val param: ConfirmFaceParam) : FaceAction()
}
