/*
 * Builds one stream of analytics identifiers for the session by combining five optional sources
 * into an AppInfoModel. Each configured provider is turned into a flow through MetricsFlowFactory,
 * and each value is logged under a "metrics/<name>" tag before combining. Instances come only from
 * the nested Builder, because the constructor is private.
 */
package ru.obmetra.idabonent.data.analytics.session

import android.content.Context
import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.data.analytics.referrer.AndroidIdProvider
import ru.obmetra.idabonent.data.analytics.referrer.ReferrerUrlProvider
import ru.obmetra.idabonent.domain.contract.analytics.AppIdProvider
import ru.obmetra.idabonent.domain.model.analytics.AppInfoModel
import ru.obmetra.idabonent.presentation.utils.extensions.extractReferralCode

/**
 * Провайдер [AppInfoModel].
 */
class SessionInfoProvider private constructor(
    private val referrerUrlProvider: ReferrerUrlProvider? = null,
    private val androidIdProvider: AndroidIdProvider? = null,
    private val yandexIdProvider: AppIdProvider? = null,
    private val devToDevIdProvider: AppIdProvider? = null,
    private val adjustIdProvider: AppIdProvider? = null
) {

    /**
     * Метод, обеспечивающий поток [AppInfoModel].
     *
     * @param context контекст
     *
     * @return поток данных класса [AppInfoModel]
     */
    fun provideSessionInfoFlow(context: Context): Flow<AppInfoModel> {
        // A missing provider becomes a flow that emits a single null and completes, so combine
        // below still gets a first value for this slot.
        val yandexIdFlow = (yandexIdProvider
            ?.let(MetricsFlowFactory::createAppmetricaFlow)
            ?: flowOf(null))
            .debug("yandex")

        // The devToDev value goes through the same factory as the other identifiers, so it arrives
        // as text and is parsed into a Long only when the model is built.
        val metricaIdFlow = (devToDevIdProvider
            ?.let(MetricsFlowFactory::createAppmetricaFlow)
            ?: flowOf(null))
            .debug("devToDev")

        val adjustIdFlow = (adjustIdProvider
            ?.let(MetricsFlowFactory::createAppmetricaFlow)
            ?: flowOf(null))
            .debug("adjust")

        // combine emits nothing until all five flows have emitted at least once. After that, it
        // rebuilds the model from the latest values on every new emission. toLongOrNull turns "42"
        // into 42L but turns non-numeric text into null. extractReferralCode runs only when a
        // referral URL is present.
        return combine(
            yandexIdFlow,
            metricaIdFlow,
            adjustIdFlow,
            (referrerUrlProvider
                ?.let(MetricsFlowFactory::createReferralUrlFlow)
                ?: flowOf(null))
                .debug("referral"),
            (androidIdProvider
                ?.let { provider -> MetricsFlowFactory.createAndroidIdFlow(provider, context) }
                ?: flowOf(null))
                .debug("androidId")
        ) { yandexId, devToDevId, adjustId, referralUrl, androidId ->
            AppInfoModel(
                adjustDeviceId = adjustId,
                yandexDeviceId = yandexId,
                devToDevDeviceId = devToDevId?.toLongOrNull(),
                referralCode = referralUrl?.extractReferralCode(),
                androidId = androidId
            )
        }
    }

    /**
     * Логгирование событий флоу.
     *
     * @param name имя для тэга фильтрации логов
     */
    fun <T> Flow<T>.debug(name: String) =
        onEach { Log.d("metrics/$name", "emit=$it") }

    /**
     * Each setter stores its provider and returns the same Builder through apply, so calls can be
     * chained. Calling a setter twice keeps the last provider, and a provider that is never set
     * stays null, which gives that slot a null value. Each call to build makes a new instance from
     * the current settings.
     */
    class Builder {
        private var referrerUrlProvider: ReferrerUrlProvider? = null
        private var androidIdProvider: AndroidIdProvider? = null
        private var yandexIdProvider: AppIdProvider? = null
        private var devToDevIdProvider: AppIdProvider? = null
        private var adjustIdProvider: AppIdProvider? = null

        fun referrerUrlProvider(provider: ReferrerUrlProvider) = apply {
            referrerUrlProvider = provider
        }

        fun androidIdProvider(provider: AndroidIdProvider) = apply {
            androidIdProvider = provider
        }

        fun yandexIdProvider(provider: AppIdProvider) = apply {
            yandexIdProvider = provider
        }

        fun devToDevIdProvider(provider: AppIdProvider) = apply {
            devToDevIdProvider = provider
        }

        fun adjustIdProvider(provider: AppIdProvider) = apply {
            adjustIdProvider = provider
        }

        fun build(): SessionInfoProvider = SessionInfoProvider(
            referrerUrlProvider = referrerUrlProvider,
            androidIdProvider = androidIdProvider,
            yandexIdProvider = yandexIdProvider,
            devToDevIdProvider = devToDevIdProvider,
            adjustIdProvider = adjustIdProvider
        )
    }
}
