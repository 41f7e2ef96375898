/*
 * Contract for crash reporting: set up with a context, then record throwables with optional string
 * key-value data.
 */
package ru.obmetra.idabonent.data.service

import android.content.Context

interface CrashlyticsService {

    /** Инициализация **/
    fun initialize(context: Context)

    /** Запись ошибки **/
    fun recordException(exception: Throwable, additionalData: Map<String, String> = emptyMap())
}
