/*
 * Holds an immutable snapshot of the address screen. Each helper returns a copy that changes only
 * the fields it lists and carries every other field over. For example, starting from the defaults,
 * loadingSuggestionsState and then successSuggestionsState(list) give isLoadingSuggestionsState
 * false, suggestions equal to list, and every other flag false. No helper sets errorMessage back
 * to null or isSuccessDataRegistrationState back to false.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel

/**
 * Состояние для фрагмента [StepInputAddressDocumentFragment].
 */
data class EntryAddressViewState(
    val isIdle: Boolean = false,
    val isLoadingDataRegistrationState: Boolean = false,
    val isLoadingSuggestionsState: Boolean = false,
    val isSuccessDataRegistrationState: Boolean = false,
    val suggestions: List<SearchAddressModel>? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Состояние загрузки операции [подтверждения адреса].
     */
    fun loadingDataRegistrationState(): EntryAddressViewState {
        return copy(
            isIdle = false,
            isLoadingDataRegistrationState = true
        )
    }

    /**
     * Состояние загрузки операции [поиска адреса].
     */
    fun loadingSuggestionsState(): EntryAddressViewState {
        return copy(
            isIdle = false,
            isLoadingSuggestionsState = true
        )
    }

    /**
     * Состояние успешной выполнение операции [подтверждения адреса].
     */
    fun successDataRegistrationState(): EntryAddressViewState {
        // Suggestions and any earlier errorMessage stay as they were.
        return copy(
            isIdle = false,
            isLoadingDataRegistrationState = false,
            isSuccessDataRegistrationState = true
        )
    }

    /**
     * Состояние успешной выполнение операции [поиска адреса].
     */
    fun successSuggestionsState(suggestions: List<SearchAddressModel>): EntryAddressViewState {
        // The list replaces the old one whole; an empty list is still non-null, so the fragment
        // passes it to updateData.
        return copy(
            isIdle = false,
            isLoadingSuggestionsState = false,
            suggestions = suggestions
        )
    }

    /**
     * Состояние ошибки выполнение операции [подтверждения адреса]. Выдаем пользователю сообщени.
     */
    fun errorDataRegistrationState(message: String): EntryAddressViewState {
        // Clears both loading flags, so an error ends whichever request was loading; suggestions
        // stay as they were.
        return copy(
            isIdle = false,
            isLoadingDataRegistrationState = false,
            isLoadingSuggestionsState = false,
            errorMessage = message
        )
    }
}
