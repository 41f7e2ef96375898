/*
 * Koin module that binds the analytics types. It provides one AnalyticsManager built with an empty
 * list, a referrer provider tied to the application context and an Android id provider. It also
 * provides three AppIdProvider singletons that differ only by name, each a separate
 * AppIdProviderEmpty.
 */
package ru.obmetra.idabonent.di

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.obmetra.idabonent.data.analytics.referrer.AndroidIdProvider
import ru.obmetra.idabonent.data.analytics.referrer.AndroidIdProviderImpl
import ru.obmetra.idabonent.data.analytics.referrer.ReferrerUrlProvider
import ru.obmetra.idabonent.data.analytics.referrer.ReferrerUrlProviderNative
import ru.obmetra.idabonent.data.analytics.tracker.AnalyticsManager
import ru.obmetra.idabonent.data.analytics.tracker.AppIdProviderEmpty
import ru.obmetra.idabonent.domain.contract.analytics.AppIdProvider

@ExperimentalCoroutinesApi
@FlowPreview
object AnalyticsBaseModule {
    fun get() = module {
        // This AnalyticsManager comes from the tracker package, not the data.analytics one that
        // AnalyticsModule binds.
        single { AnalyticsManager(emptyList()) }
        // MainFragment injects the interfaces; the AppIdProviders under the names it asks for.
        single<ReferrerUrlProvider> { ReferrerUrlProviderNative(androidContext()) }
        single<AndroidIdProvider> { AndroidIdProviderImpl() }
        // Lookups must pass the same name, because an unqualified get<AppIdProvider>() matches
        // none of these.
        single<AppIdProvider>(named("Adjust")) { AppIdProviderEmpty() }
        single<AppIdProvider>(named("Yandex")) { AppIdProviderEmpty() }
        single<AppIdProvider>(named("DevToDev")) { AppIdProviderEmpty() }
    }
}
