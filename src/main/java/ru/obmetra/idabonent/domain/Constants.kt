/*
 * Gathers compile-time constants shared by the domain layer: intent extra keys and fixed request
 * values for a login handoff to an external app, the package and activity names used to reach it,
 * a date pattern, a timeout and recognition scheme tags.
 */
package ru.obmetra.idabonent.domain

object Constants {
    /**
     * Keys of the extras exchanged with the external login activity.
     */
    const val EXTRA_CLIENT_ID = "ru.sberbank.mobile.extra.EXTRA_CLIENT_ID"
    const val EXTRA_REDIRECT_URI = "ru.sberbank.mobile.extra.EXTRA_REDIRECT_URI"
    const val EXTRA_SCOPE = "ru.sberbank.mobile.extra.EXTRA_SCOPE"
    const val EXTRA_STATE = "ru.sberbank.mobile.extra.EXTRA_STATE"
    const val EXTRA_NONCE = "ru.sberbank.mobile.extra.EXTRA_NONCE"
    const val EXTRA_AUTHORIZATION_CODE = "ru.sberbank.mobile.extra.AUTHORIZATION_CODE"

    const val SBER_CLIENT_ID = "SBER_CLIENT_ID_PLACEHOLDER"
    const val SBER_NONCE = "n-0S6_WzA2Mj"
    const val SBER_SCOPE = "openid maindoc name birthdate place_of_birth gender citizenship address_reg"
    const val SBER_REDIRECT_URI = "app.example/sber-auth"
    const val SBER_STATE = "af0ifjsldkj"

    const val SBER_HOST = "ru.sberbankmobile"
    const val GOSKEY_HOST = "ru.gosuslugi.goskey"
    const val LOGIN_ACTIVITY_NAME = "ru.sberbank.mobile.external.SberbankLoginActivity"
    const val GOSKEY_DEEP_LINK = "goskey://main"
    const val EXTRA_RESULT = "ru.sberbank.mobile.extra.EXTRA_RESULT"
    const val RESULT_SUCCESS = "SUCCESS"

    const val GOSUSLUGI_DATA_SOURCE_ID = 60
    /**
     * HH gives a 24-hour clock, and the pattern has no seconds.
     */
    const val DATE_FORMAT = "yyyy-MM-dd HH:mm"

    const val TIMEOUT_REQUEST = 120000L

    object DocumentRecognizeScheme {
        /**
         * Tags naming where document recognition is done.
         */
        const val MITAVIK = "MITAVIK"
        const val SERVER = "SERVER"
    }
}
