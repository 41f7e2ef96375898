/*
 * The results that ContractReducer consumes, one for each state transition. A success carries the
 * contract body, and an error carries a message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow

sealed class ContractChange {

    object LoadingContractChange : ContractChange()

    object CompletedStepChange : ContractChange()
    data class SuccessContractChange(val body: String) : ContractChange()
    data class ErrorChange(val message: String) : ContractChange()
}
