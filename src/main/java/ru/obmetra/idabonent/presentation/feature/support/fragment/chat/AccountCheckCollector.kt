/*
 * Adapts a flow of account-check results into chat changes: each value goes through the view
 * model's account-check step and the resulting change is forwarded to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.account.AccountCheckModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

private class AccountCheckCollector<T>(
    private val collector: FlowCollector<ChatChange>,
    private val viewModel: ChatViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every value must be an AccountCheckModel, since any other type makes this cast throw.
        val change = viewModel.checkAnswerAccountCheck(value as AccountCheckModel)
        collector.emit(change)
    }
}
