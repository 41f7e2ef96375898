/*
 * Outcomes of a FAQ load that the reducer turns into view state.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow

import ru.obmetra.idabonent.domain.model.faq.CategoryModel

sealed class FaqChange {
    object AwaitingFaqChange : FaqChange()
    object EmptyFaqChange : FaqChange()
    data class SuccessFaqChange(val model: List<CategoryModel>) : FaqChange()
    /**
     * Carries the text stored as errorMessage.
     */
    data class ErrorFaqChange(val message: String) : FaqChange()
}
