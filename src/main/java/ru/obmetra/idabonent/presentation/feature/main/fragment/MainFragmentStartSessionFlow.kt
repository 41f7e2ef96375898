/*
 * Starts session creation from MainFragment, forwarding its arguments and always passing zero as
 * dispatchCreateSession's fourth argument.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import ru.obmetra.idabonent.domain.model.analytics.AppInfoModel

internal fun MainFragment.startSessionFlow(
    networkType: String, secret: String, idPartner: Int, info: AppInfoModel,
) { dispatchCreateSession(networkType, secret, idPartner, 0, info) }
