/*
 * Reads the device's ANDROID_ID from secure settings and emits it once per collection.
 */
package ru.obmetra.idabonent.data.analytics.referrer

import android.content.Context
import android.provider.Settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Нативная реализация — возвращает ANDROID_ID из Settings.Secure.
 */
class AndroidIdProviderImpl : AndroidIdProvider {
    /**
     * Each collection reads the setting again on the IO dispatcher because of flowOn. A null from
     * Settings is emitted as it is.
     */
    override fun buildAndroidIdFlow(context: Context): Flow<String?> = flow {
        val androidId = Settings.Secure.getString(
            context.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        emit(androidId)
    }.flowOn(Dispatchers.IO)
}
