/*
 * Immutable FAQ screen state whose transitions copy it, changing only the listed fields.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.faq.CategoryModel

data class FaqViewState(
    val isIdle: Boolean = false,
    val isAwaitingFaq: Boolean = false,
    val isEmptyFaq: Boolean = false,
    val model: List<CategoryModel>? = null,
    val errorMessage: String? = null
) : DtkBaseState {
    fun awaitingFaq(): FaqViewState = copy(
        isIdle = false,
        isAwaitingFaq = true
    )
    /**
     * model and errorMessage from earlier states are kept as they were.
     */
    fun emptyFaq(): FaqViewState = copy(
        isIdle = false,
        isAwaitingFaq = false,
        isEmptyFaq = true
    )
    /**
     * isEmptyFaq and errorMessage are not cleared, so a load after an empty or failed one keeps
     * them set.
     */
    fun successFaq(model: List<CategoryModel>): FaqViewState = copy(
        isIdle = false,
        isAwaitingFaq = false,
        model = model
    )
    fun errorFaq(message: String): FaqViewState = copy(
        isIdle = false,
        isAwaitingFaq = false,
        errorMessage = message
    )
}
