/*
 * Holds the immutable state of the address-search screen and the transitions that produce the next
 * state. Each transition returns a copy that changes only the fields it names. Flags set by
 * earlier changes therefore stay in place until another transition overwrites them.
 */
package ru.obmetra.idabonent.presentation.feature.address.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel

/**
 * The defaults describe the screen before any change: nothing is loading, there are no suggestions
 * or messages, and every flag is false.
 */
data class SearchAddressViewState(
    val isIdle: Boolean = false,
    val isLoadingSuggestionsState: Boolean = false,
    val suggestions: List<SearchAddressModel>? = null,
    val errorMessage: String? = null,
    val warningMessage: String? = null,
    val errorCompleteAddress: Boolean = false,
    val successCompleteAddress: Boolean = false,
    val errorCdekDelivery: Boolean = false,
    val isLoadingCdekDeliveryState: Boolean = false
) : DtkBaseState {

    /**
     * Sets isIdle and stops the suggestion loading flag, keeping suggestions and messages as they
     * are.
     */
    fun idleSuggestionsState(): SearchAddressViewState =
        copy(
            isIdle = true,
            isLoadingSuggestionsState = false
        )

    /**
     * Keeps the previous suggestions and errorMessage, so the list from an earlier query stays in
     * the state while the new one loads.
     */
    fun loadingSuggestionsState(): SearchAddressViewState =
        copy(
            isIdle = false,
            isLoadingSuggestionsState = true
        )

    /**
     * Replaces the whole list but leaves errorMessage as it was, so an error from before is still
     * set after a later success.
     */
    fun successSuggestionsState(suggestions: List<SearchAddressModel>): SearchAddressViewState =
        copy(
            isIdle = false,
            isLoadingSuggestionsState = false,
            suggestions = suggestions
        )

    /**
     * Clears errorCompleteAddress, so a success after an earlier failure leaves only
     * successCompleteAddress set.
     */
    fun successCompleteAddressState(): SearchAddressViewState =
        copy(
            isIdle = false,
            isLoadingSuggestionsState = false,
            errorCompleteAddress = false,
            successCompleteAddress = true
        )

    fun errorSuggestionsState(message: String): SearchAddressViewState =
        copy(
            isIdle = false,
            isLoadingSuggestionsState = false,
            errorMessage = message
        )

    /**
     * Clears errorCdekDelivery and always overwrites warningMessage, with null when no message
     * came.
     */
    fun successCdekDeliveryState(message: String?): SearchAddressViewState =
        copy(
            isIdle = false,
            isLoadingSuggestionsState = false,
            errorCdekDelivery = false,
            warningMessage = message
        )

    fun errorCompleteAddressState(): SearchAddressViewState =
        copy(
            isIdle = false,
            isLoadingSuggestionsState = false,
            errorCompleteAddress = true
        )

    fun loadingisLoadingCdekDeliveryState(): SearchAddressViewState =
        copy(
            isIdle = false,
            isLoadingCdekDeliveryState = true
        )

    /**
     * Shares warningMessage with successCdekDeliveryState; only errorCdekDelivery tells the two
     * outcomes apart.
     */
    fun errorCdekDeliveryState(message: String?): SearchAddressViewState =
        copy(
            isIdle = false,
            isLoadingSuggestionsState = false,
            errorCdekDelivery = true,
            warningMessage = message
        )
}
