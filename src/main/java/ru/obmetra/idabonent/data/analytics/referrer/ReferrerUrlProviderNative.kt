/*
 * Fetches the Play install referrer by turning the client's callback connection into a suspending
 * call, then emits the result once. Exceptions other than the collector's own cancellation are
 * recorded and produce null.
 */
package ru.obmetra.idabonent.data.analytics.referrer

import android.content.Context

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService

/**
 * Native реализация через Google Play Install Referrer.
 */
class ReferrerUrlProviderNative(
    private val context: Context
) : ReferrerUrlProvider {

    override fun buildReferrerUrlFlow(): Flow<String?> = flow {
        // A new client is built for each collection and released in the finally block.
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        var referrerUrl: String? = null
        try {
            val responseCode = suspendCancellableCoroutine<Int> { cont ->
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(code: Int) {
                        // Resumes with the setup code. The empty lambda adds no cleanup if the
                        // coroutine is already cancelled.
                        cont.resume(code) {}
                    }
                    override fun onInstallReferrerServiceDisconnected() {
                        // A disconnect before setup throws CancellationException here. The catch
                        // below records it and null is emitted. After setup has finished, the cancel
                        // has no effect.
                        cont.cancel()
                    }
                })
            }
            // Any code other than OK yields null without a crash report.
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                val details = referrerClient.installReferrer
                referrerUrl = details.installReferrer
            } else {
                referrerUrl = null
            }
        } catch (e: Exception) {
            // Cancellation of the collecting coroutine is rethrown so the flow stops. Only a
            // cancellation that arrives while the collector is still active, such as the
            // disconnect case, is recorded.
            if (e is CancellationException && !currentCoroutineContext().isActive) throw e
            AbonentCrashlyticsService.recordException(e)
            referrerUrl = null
        } finally {
            referrerClient.endConnection()
        }
        emit(referrerUrl)
    }
}
