/*
 * Lists the changes the reducer turns into new view states: an authorization result, a loading
 * marker, or an error message.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow

sealed class ReferrerIdentificationChange {

    /**
     * Изменить состояние авторизации
     */
    class EnabledReferrerChange(val isAuthorize: Boolean) : ReferrerIdentificationChange()

    /**
     * Загрузка
     */
    object LoadingChange : ReferrerIdentificationChange()

    /**
     * Ошибка
     */
    class ErrorChange(val message: String) : ReferrerIdentificationChange()
}
