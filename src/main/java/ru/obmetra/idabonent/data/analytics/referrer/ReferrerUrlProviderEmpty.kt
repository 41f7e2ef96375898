/*
 * Refuses use: calling buildReferrerUrlFlow throws IllegalStateException at once, so the caller
 * never gets a flow.
 */
package ru.obmetra.idabonent.data.analytics.referrer

import kotlinx.coroutines.flow.Flow

/**
 * Заглушка. Бросает при попытке использования.
 */
class ReferrerUrlProviderEmpty : ReferrerUrlProvider {
    override fun buildReferrerUrlFlow(): Flow<String?> =
        error("Referrer URL Provider is not defined for this app. See ReferrerUrlProvider implementation.")
}
