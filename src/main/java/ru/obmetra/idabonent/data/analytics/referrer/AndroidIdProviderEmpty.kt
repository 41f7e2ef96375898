/*
 * Refuses use: calling buildAndroidIdFlow throws IllegalStateException at once, before any flow
 * exists to collect.
 */
package ru.obmetra.idabonent.data.analytics.referrer

import android.content.Context

import kotlinx.coroutines.flow.Flow

/**
 * Заглушка. Бросает при попытке использования.
 */
class AndroidIdProviderEmpty : AndroidIdProvider {
    override fun buildAndroidIdFlow(context: Context): Flow<String?> =
        error("AndroidIdProvider is not defined for this app. See AndroidIdProvider implementation.")
}
