/*
 * Koin module that binds an AppIdProviderEmpty and an AnalyticsManager from the data.analytics
 * package as singletons under their concrete types, with no qualifiers.
 */
package ru.obmetra.idabonent.di

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.dsl.module
import ru.obmetra.idabonent.data.analytics.AnalyticsManager
import ru.obmetra.idabonent.data.analytics.tracker.AppIdProviderEmpty

@ExperimentalCoroutinesApi
@FlowPreview
object AnalyticsModule {
    fun get() = module {
        single { AppIdProviderEmpty() }
        single { AnalyticsManager(emptyList()) }
    }
}
