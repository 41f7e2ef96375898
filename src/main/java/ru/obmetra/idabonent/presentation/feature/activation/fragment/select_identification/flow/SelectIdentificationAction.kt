/*
 * A closed set of action values: four singletons with no data, and two data classes that carry an
 * error message or a ConfirmCodeSberAuthParam.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeSberAuthParam

sealed class SelectIdentificationAction : DtkBaseAction {
    object GetStateButtonsAuthAction : SelectIdentificationAction()

    object GetEsiaDataAction : SelectIdentificationAction()

    /**
     * Because this is a data class, two actions with the same message compare equal.
     */
    data class EsiaWebErrorAction(val message: String) : SelectIdentificationAction()

    data class ConfirmationCodeSberAuthAction(
        val param: ConfirmCodeSberAuthParam
    ) : SelectIdentificationAction()

    object SendCompletedStepAction : SelectIdentificationAction()

    object GetActivationStateAction : SelectIdentificationAction()
}
