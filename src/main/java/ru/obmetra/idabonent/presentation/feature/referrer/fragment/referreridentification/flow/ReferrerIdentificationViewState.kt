/*
 * Holds the immutable state of the referrer identification screen. Each helper returns a copy that
 * changes only the fields it names, so all other fields carry over.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.ErrorModel

/**
 * All flags start false and errorModel starts null. Only enabledAuthState sets isEnabledAuthState,
 * and no helper here clears errorModel once it is set.
 */
data class ReferrerIdentificationViewState(
    val isIdle: Boolean = false,
    val errorModel: ErrorModel? = null,
    val isEnabledAuthState: Boolean = false,
    val isAuthState: Boolean = false
) : DtkBaseState {

    /**
     * Активное состояние с авторизацией или без неё
     */
    fun enabledAuthState(isAuthorize: Boolean): ReferrerIdentificationViewState = copy(isIdle = false, isEnabledAuthState = true, isAuthState = isAuthorize)

    /**
     * Ошибка
     */
    fun errorState(errorModel: ErrorModel): ReferrerIdentificationViewState = copy(isIdle = false, errorModel = errorModel)

    /**
     * Состояние ожидания
     */
    fun idleState(): ReferrerIdentificationViewState = copy(isIdle = true)

}
