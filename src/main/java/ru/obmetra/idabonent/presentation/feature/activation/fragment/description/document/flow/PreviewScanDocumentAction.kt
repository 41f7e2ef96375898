/*
 * Sealed set of intents the preview scan document screen feeds into its MVI flow: one carries a
 * ConfirmCodeSberAuthParam, the other three are parameterless singletons.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeSberAuthParam

sealed class PreviewScanDocumentAction : DtkBaseAction {

    /**
     * As a data class, two actions holding equal params compare equal.
     */
    data class ConfirmationCodeSberAuthAction(val param: ConfirmCodeSberAuthParam) : PreviewScanDocumentAction()

    object SendCompletedStepAction : PreviewScanDocumentAction() // отправляем закрытый шаг

    object GetStateButtonsAuthAction : PreviewScanDocumentAction()

    object GetActivationStateAction : PreviewScanDocumentAction()
}
