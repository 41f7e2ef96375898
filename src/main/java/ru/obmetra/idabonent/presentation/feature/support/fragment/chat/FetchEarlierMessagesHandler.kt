/*
 * Turns a fetch-earlier-messages action into a ChatViewModel.fetchEarlierMessages call, passing
 * the action's param through and returning that call's result.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

internal class FetchEarlierMessagesHandler(
    private val model: ChatViewModel
) {
    suspend operator fun invoke(action: ChatAction.FetchEarlierMessagesAction) =
        model.fetchEarlierMessages(action.param)
}
