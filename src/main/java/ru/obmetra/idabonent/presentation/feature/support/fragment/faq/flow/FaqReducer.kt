/*
 * Maps each FAQ change onto the matching FaqViewState transition, producing a new state.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.faq.flow

class FaqReducer : (FaqViewState, FaqChange) -> FaqViewState {
    /**
     * Exhaustive over sealed FaqChange: a new subclass won't compile until handled here.
     */
    override fun invoke(state: FaqViewState, change: FaqChange): FaqViewState = when (change) {
        is FaqChange.AwaitingFaqChange -> state.awaitingFaq()
        is FaqChange.EmptyFaqChange -> state.emptyFaq()
        is FaqChange.SuccessFaqChange -> state.successFaq(change.model)
        is FaqChange.ErrorFaqChange -> state.errorFaq(change.message)
    }
}
