/*
 * Maps a fetch-messages action to ChatViewModel.fetchMessages; no field of the action is read, so
 * only its type selects this call.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

internal class FetchMessagesHandler(
    private val model: ChatViewModel
) {
    suspend operator fun invoke(action: ChatAction.FetchMessagesChatAction) =
        model.fetchMessages()
}
