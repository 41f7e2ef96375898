/*
 * Wraps session API calls in cold flows that each emit at most one value when collected. Each flow
 * runs its call on Dispatchers.IO and checks isSuccess. On success with non-null data it emits the
 * payload: session data goes through sessionMapper, scope data through scopeSessionMapper, and the
 * push-token payload is emitted unmapped. A null payload completes the flow empty. An error
 * response, or any unexpected throwable, is handed to throwException. createSession builds and
 * signs its request before the flow exists, so the other methods share only the catch handling and
 * the dispatcher switch.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import ru.obmetra.idabonent.data.ws.api.SessionApi
import ru.obmetra.idabonent.data.ws.request.AppSessionRequest
import ru.obmetra.idabonent.domain.contract.mapper.ScopeSessionMapper
import ru.obmetra.idabonent.domain.contract.mapper.SessionMapper
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.manager.SigningManager
import ru.obmetra.idabonent.domain.model.ScopeSessionModel
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.domain.model.analytics.AppInfoModel

internal class SessionRepositoryImpl(
    private val api: SessionApi,
    private val sessionMapper: SessionMapper,
    private val scopeSessionMapper: ScopeSessionMapper,
) : SessionRepository {

    override fun createSession(
        networkType: String,
        secret: String,
        idPartner: Int,
        idAppMarket: Int,
        appAnalytics: AppInfoModel,
    ): Flow<SessionModel> {
        // The request is built outside the flow builder, so it is created and signed once per
        // createSession call, and every collection of the returned flow sends that same signed
        // request.
        val request = AppSessionRequest(
            networkType = networkType,
            idPartner = idPartner,
            idAppMarket = idAppMarket,
            versionApp = "",
            yandexDeviceId = appAnalytics.yandexDeviceId,
            devToDevDeviceId = appAnalytics.devToDevDeviceId,
            adjustDeviceId = appAnalytics.adjustDeviceId,
            referralCode = appAnalytics.referralCode,
            androidId = appAnalytics.androidId,
        )
        // The signature is computed from the fully populated request and the secret, then stored
        // back on that request before it is sent.
        request.hashSign = SigningManager.run(secret, request)
        return flow {
            try {
                // This runs on Dispatchers.IO because of the flowOn below, while the collector
                // keeps its own context.
                val response = api.createSession(request)
                // A success with null data hits return@flow and completes without emitting, so a
                // collector sees an empty flow rather than an error.
                if (response.isSuccess) {

                    (response.data ?: return@flow)
                        .run { sessionMapper.map(this) }
                        .run { emit(this) }

                } else throwException(response.error, Throwable())
            } catch (throwable: Throwable) {
                // CancellationException is rethrown so coroutine cancellation still propagates,
                // and a ResponseException reaches the collector as is instead of going through
                // throwException again.
                if (throwable is CancellationException || throwable is ResponseException) throw throwable
                // Any other throwable, such as a network or mapping failure, is printed and then
                // turned into an error by throwException.
                throwable.printStackTrace()
                throwException(throwable)
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Only the version code is sent; success, null-data and error handling match createSession.
     */
    override fun updateSession(appVersionCode: String): Flow<SessionModel> = flow {
        try {
            val response = api.updateSession(appVersionCode)
            if (response.isSuccess) {

                (response.data ?: return@flow)
                    .run { sessionMapper.map(this) }
                    .run { emit(this) }

            } else throwException(response.error, Throwable())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The payload is emitted unmapped, which is why the flow is typed Flow<Any>.
     */
    override fun updatePushToken(pushToken: String): Flow<Any> = flow {
        try {
            val response = api.updatePushToken(pushToken)
            if (response.isSuccess) {

                (response.data ?: return@flow)
                    .run { emit(this) }

            } else throwException(response.error, Throwable())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Same pattern as updateSession, but the scope payload is mapped with scopeSessionMapper.
     */
    override fun scopeSession(idPartner: Int): Flow<ScopeSessionModel> = flow {
        try {
            val response = api.fetchScopeSession(idPartner)
            if (response.isSuccess) {

                (response.data ?: return@flow)
                    .run { scopeSessionMapper.map(this) }
                    .run { emit(this) }

            } else throwException(response.error, Throwable())
        } catch (throwable: Throwable) {
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable)
        }
    }.flowOn(Dispatchers.IO)

}
