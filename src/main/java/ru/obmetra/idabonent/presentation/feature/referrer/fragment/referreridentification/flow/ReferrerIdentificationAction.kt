/*
 * Defines the only action for the referrer identification screen, which requests the authorization
 * state.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class ReferrerIdentificationAction : DtkBaseAction {

    /**
     * Получаем state авторизации
     */
    object GetReferrerStateAuthAction : ReferrerIdentificationAction()

}
