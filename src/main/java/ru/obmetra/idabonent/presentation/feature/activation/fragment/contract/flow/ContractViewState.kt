/*
 * Immutable state of the contract step. Each transition returns a copy, so any field that a method
 * does not name keeps its previous value.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class ContractViewState(
    val isIdle: Boolean = false,
    val isLoadingContractState: Boolean = false,
    val body: String? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    fun loadingContractState() = copy(
        isIdle = false,
        isLoadingContractState = true
    )

    /**
     * Leaves errorMessage untouched, so an error set earlier is still present after a later
     * success.
     */
    fun successContractState(body: String) = copy(
        isIdle = false,
        isLoadingContractState = false,
        body = body
    )

    /**
     * Raises only isIdle. The body and the loading flag are kept, so a loaded body is still
     * available after the step completes.
     */
    fun completedStepState() = copy(
        isIdle = true
    )

    fun errorContractState(message: String) = copy(
        isIdle = false,
        isLoadingContractState = false,
        errorMessage = message
    )
}
