package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.ScopeSessionModel
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.domain.model.analytics.AppInfoModel

/**
 * All four methods are abstract. idPartner is passed to both createSession and scopeSession.
 * updateSession and scopeSession do not take the secret, networkType or appAnalytics that
 * createSession receives.
 */
interface SessionRepository : BaseRepository {

    /**
     * Создать сессию
     * @param networkType - тип сети
     * @param secret - секрет приложения
     * @param idPartner
     * @return Flow [SessionModel]
     */
    fun createSession(
        networkType: String, secret: String, idPartner: Int,
        idAppMarket: Int, appAnalytics: AppInfoModel
    ): Flow<SessionModel>

    /**
     * Обновить сессию
     *
     * @return Flow [SessionModel]
     */
    fun updateSession(appVersionCode: String): Flow<SessionModel>

    /**
     * Загрузить токен устройства, партнера и правила аналитики
     * @param idPartner
     * @return Flow {@link ScopeSessionModel}
     */
    fun scopeSession(idPartner: Int): Flow<ScopeSessionModel>

    /**
     * Обновить токен уведомлений
     * @return Flow { Any }
     */
    fun updatePushToken(pushToken: String): Flow<Any>
}
