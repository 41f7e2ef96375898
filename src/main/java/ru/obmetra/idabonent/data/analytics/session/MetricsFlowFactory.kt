/*
 * Builds flows for an app id, the Android ID and a referrer URL, each re-emitting its provider's
 * flow and ending if 5,000 ms pass without an emission. The app id flow turns any upstream error
 * into null; the other two use timeoutToNull, so only a timeout yields null and other errors reach
 * the collector.
 */
package ru.obmetra.idabonent.data.analytics.session

import android.content.Context
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.timeout
import ru.obmetra.idabonent.data.analytics.referrer.AndroidIdProvider
import ru.obmetra.idabonent.data.analytics.referrer.ReferrerUrlProvider
import ru.obmetra.idabonent.domain.contract.analytics.AppIdProvider

object MetricsFlowFactory {
    // Any failure, including the timeout, is turned into a single null value.
    fun createAppmetricaFlow(appmetricaProvider: AppIdProvider): Flow<String?> = flow<String?> {
        appmetricaProvider.buildAppIdFlow().collect { emit(it) }
    }
        .timeout(METRICS_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS))
        .catch { emit(null) }

    fun createAndroidIdFlow(
        androidIdProvider: AndroidIdProvider,
        context: Context
    ): Flow<String?> = flow {
        androidIdProvider.buildAndroidIdFlow(context).collect { emit(it) }
    }
        .timeoutToNull(METRICS_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS))

    fun createReferralUrlFlow(
        referrerUrlProvider: ReferrerUrlProvider
    ): Flow<String?> = flow {
        referrerUrlProvider.buildReferrerUrlFlow().collect { emit(it) }
    }
        .timeoutToNull(METRICS_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS))

    /**
     * The timeout operator applies this gap before the first value and between later ones, not to
     * the flow's total run time.
     */
    private const val METRICS_TIMEOUT_MS = 5_000L
}
