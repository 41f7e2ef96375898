/*
 * Names the extra keys and result values shared by the delegates and registerForWebClientResult,
 * and builds the result bundle that each delegate returns. Each builder puts the type, the result
 * value and the data bundle, which may be null, under TYPE, RESULT and DATA.
 */
package ru.obmetra.idabonent.presentation.feature.web.delegate

import android.os.Bundle
import androidx.core.os.bundleOf

object BaseWebClientDelegateResult {

    const val TYPE = "BASE_WEB_CLIENT_DELEGATE_TYPE"
    const val RESULT = "BASE_WEB_CLIENT_DELEGATE_RESULT"
    const val DATA = "BASE_WEB_CLIENT_DELEGATE_DATA"

    const val RESULT_SUCCESS = "BASE_WEB_CLIENT_DELEGATE_RESULT_SUCCESS"
    const val RESULT_WAITING = "BASE_WEB_CLIENT_DELEGATE_RESULT_WAITING"
    const val RESULT_ERROR = "BASE_WEB_CLIENT_DELEGATE_RESULT_ERROR"

    fun resultSuccess(type: String, data: Bundle? = null) = bundleOf(
        TYPE to type,
        RESULT to RESULT_SUCCESS,
        DATA to data
    )

    fun resultWaiting(type: String, data: Bundle? = null) = bundleOf(
        TYPE to type,
        RESULT to RESULT_WAITING,
        DATA to data
    )

    fun resultError(type: String, data: Bundle? = null) = bundleOf(
        TYPE to type,
        RESULT to RESULT_ERROR,
        DATA to data
    )

}
