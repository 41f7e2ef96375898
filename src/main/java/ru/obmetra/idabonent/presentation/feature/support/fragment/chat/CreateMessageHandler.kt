/*
 * Turns a send-message action into a ChatViewModel.createMessage call, passing the action's param
 * and returning whatever that call returns.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

internal class CreateMessageHandler(
    private val model: ChatViewModel
) {
    suspend operator fun invoke(action: ChatAction.SendMessageChatAction) =
        model.createMessage(action.param)
}
