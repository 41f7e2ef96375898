/*
 * Supplies a flow of the device's Android ID, which by default emits a single null.
 */
package ru.obmetra.idabonent.data.analytics.referrer

import android.content.Context

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

interface AndroidIdProvider {
    fun buildAndroidIdFlow(context: Context): Flow<String?> = flowOf(null)
}
