package ru.obmetra.idabonent.data.analytics.referrer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Интерфейс для предоставления реферального URL.
 * По умолчанию отдаёт null.
 */
interface ReferrerUrlProvider {
    /**
     * Emits one null and completes; collectors must treat null as no referrer.
     */
    fun buildReferrerUrlFlow(): Flow<String?> = flowOf(null)
}
