/*
 * Immutable screen state for the agreement step, built so a caller replaces the whole state with
 * one of the copy methods below. The two success methods differ in how they treat the title: one
 * sets it and raises isEnabledTitle, the other raises isDisabledTitle. None of the methods resets
 * errorMessage.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class AgreementViewState(
    val isIdle: Boolean = false,
    val isLoadingAgreementState: Boolean = false,
    val title: String? = null,
    val isEnabledTitle: Boolean = false,
    val isDisabledTitle: Boolean = false,
    val agreement: String? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    fun awaitAgreementState() = this.copy(
        isIdle = false,
        isLoadingAgreementState = true
    )

    /**
     * Only isEnabledTitle is raised; isDisabledTitle and errorMessage keep whatever the previous
     * state held.
     */
    fun successAgreementAndTitleState(title: String, agreement: String) = this.copy(
        isIdle = false,
        isLoadingAgreementState = false,
        title = title,
        isEnabledTitle = true,
        agreement = agreement
    )

    /**
     * Used when no title comes back: title and isEnabledTitle carry over from the prior state
     * unchanged.
     */
    fun successAgreementState(agreement: String) = this.copy(
        isIdle = false,
        isLoadingAgreementState = false,
        isDisabledTitle = true,
        agreement = agreement
    )

    fun errorAgreementState(message: String) = this.copy(
        isIdle = false,
        isLoadingAgreementState = false,
        errorMessage = message
    )

    /**
     * Changes only isIdle; agreement, title and error fields stay as they were.
     */
    fun completedStepState() = this.copy(
        isIdle = true
    )
}
