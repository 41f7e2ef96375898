package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow

import ru.obmetra.idabonent.domain.model.search.SearchAddressModel

/**
 * Изменения состояния для фрагмента [StepInputAddressDocumentFragment].
 */
sealed class EntryAddressChange {

    /**
     * Изменения на процесс загрузки операции [подтверждения адреса].
     */
    object LoadingChange : EntryAddressChange()

    /**
     * Изменения на процесс загрузки операции [поиска адреса].
     */
    object LoadingSuggestionsChange : EntryAddressChange()

    /**
     * Изменения, на успешной выполнение операции [потвержения адреса].
     */
    object SuccessChange : EntryAddressChange()

    /**
     * Изменения, на успешной выполнение операции [поиска адреса].
     */
    class SuccessSuggestionsChange(val model: List<SearchAddressModel>) : EntryAddressChange()

    /**
     * Изменения, на неуспешной выполнение операции [потвержения адреса].
     * Выдаем пользователю сообщени.
     */
    class ErrorChange(val message: String) : EntryAddressChange()
}
