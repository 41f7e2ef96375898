/*
 * Defines the closed set of actions the main screen's MVI layer accepts; because the hierarchy is
 * sealed, a `when` over MainAction can cover every case without an else branch.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment.flow

import kotlinx.coroutines.channels.Channel
import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.analytics.AppInfoModel

sealed class MainAction : DtkBaseAction {

    data class UpdatePushTokenAction(
        val token: String,
    ) : MainAction()

    /**
     * Besides plain values it carries a Channel<Boolean>, which the code handling the action can
     * send to and the sender can receive from.
     */
    data class CreateSessionAction(
        val networkType: String,
        val secret: String,
        val idPartner: Int,
        val appMarketId: Int,
        val isReadySubjectChannel: Channel<Boolean>,
        val appAnalytics: AppInfoModel
    ) : MainAction()

    data class UpdateSessionAction(
        val saveCode: String,
        val actualCode: String
    ) : MainAction()

    /**
     * Parameterless actions are singletons, so each one is compared by identity.
     */
    object LoadLastActivationStatusAction : MainAction()

    data class ActualizationSimAction(
        val actualizationID: String
    ) : MainAction()

    object GetStateActivationAction : MainAction()

    object GetStateReplenishBalanceAction : MainAction()

}
