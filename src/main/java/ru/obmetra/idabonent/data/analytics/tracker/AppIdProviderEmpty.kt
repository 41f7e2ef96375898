/*
 * Supplies an AppIdProvider whose buildAppIdFlow throws IllegalStateException on every call and
 * never returns a flow.
 */
package ru.obmetra.idabonent.data.analytics.tracker

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.analytics.AppIdProvider

/**
 * Пустая реализация провайдера App ID
 */
class AppIdProviderEmpty : AppIdProvider {
    override fun buildAppIdFlow(): Flow<String?> {
        error(message = "App ID Provider is not defined for this app")
    }
}
