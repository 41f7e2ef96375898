/*
 * Carries the inputs for creating a session: network type, secret, partner and app-market ids, a
 * Boolean channel and app analytics.
 */
package ru.obmetra.idabonent.domain.usecase.session.param

import kotlinx.coroutines.channels.Channel
import ru.obmetra.idabonent.domain.model.analytics.AppInfoModel

class CreateSessionParam(
    val networkType: String,
    val secret: String,
    val idPartner: Int,
    val idAppMarket: Int,
    val isReadySubjectChannel: Channel<Boolean>,
    val appAnalytics: AppInfoModel
)
