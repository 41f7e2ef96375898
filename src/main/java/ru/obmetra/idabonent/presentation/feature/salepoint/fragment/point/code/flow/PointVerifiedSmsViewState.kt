/*
 * Holds the immutable screen state for SMS verification of a sale point. Each method returns a
 * copy with a few fields changed and keeps all the others. Flags build up over time: none of these
 * methods resets the success flags or the phone once they are set.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class PointVerifiedSmsViewState(
    val isIdle: Boolean = false,
    val isLoadingSmsCodeState: Boolean = false,
    val phone: String? = null,
    val isSuccessRequestCodeState: Boolean = false,
    val isSuccessCreatePointState: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {
    fun loadingRequestCodeState(): PointVerifiedSmsViewState {
        return copy(
            isIdle = false
        )
    }

    fun loadingSmsCodeState(): PointVerifiedSmsViewState {
        return copy(
            isIdle = false,
            isLoadingSmsCodeState = true
        )
    }

    /**
     * Only sets isIdle; the loading, success and error fields keep their previous values.
     */
    fun completeState(): PointVerifiedSmsViewState {
        return copy(
            isIdle = true
        )
    }

    fun successRequestCodeState(): PointVerifiedSmsViewState {
        return copy(
            isIdle = false,
            isSuccessRequestCodeState = true
        )
    }

    fun successCreatePointState(): PointVerifiedSmsViewState {
        return copy(
            isIdle = false,
            isSuccessCreatePointState = true
        )
    }

    fun getPhoneState(phone: String): PointVerifiedSmsViewState {
        return copy(
            isIdle = false,
            phone = phone
        )
    }

    /**
     * Clears the loading flag along with setting the message, and it is the only method that turns
     * loading off; success flags are left as they were.
     */
    fun errorState(message: String): PointVerifiedSmsViewState {
        return copy(
            isIdle = false,
            isLoadingSmsCodeState = false,
            errorMessage = message
        )
    }
}
