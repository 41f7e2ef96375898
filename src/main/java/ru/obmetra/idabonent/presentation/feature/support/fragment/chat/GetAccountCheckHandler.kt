/*
 * Maps a FetchAccountCheckAction to a ChatViewModel.fetchAccountCheck call, reads no field of the
 * action, and returns that call's result.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

internal class GetAccountCheckHandler(
    private val model: ChatViewModel
) {
    suspend operator fun invoke(action: ChatAction.FetchAccountCheckAction) =
        model.fetchAccountCheck()
}
