package ru.obmetra.idabonent.di

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.dsl.module
import ru.obmetra.idabonent.data.analytics.referrer.AndroidIdProviderEmpty
import ru.obmetra.idabonent.data.analytics.referrer.ReferrerUrlProviderEmpty
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.data.analytics.tracker.AppIdProviderEmpty

@ExperimentalCoroutinesApi
@FlowPreview
object AnalyticsBaseModule {
    /**
     * Each single is built once, on first request, and the same instance is shared by everything
     * that injects it.
     */
    fun get() = module {
        single { AnalyticsManager(emptyList()) }
        single { ReferrerUrlProviderEmpty() }
        single { AndroidIdProviderEmpty() }
        single { AppIdProviderEmpty() }
    }
}
