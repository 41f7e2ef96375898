/*
 * Handles SendNotifyReadMessageAction by delegating to the view model's notifyReadMessage. The
 * action's own contents are never read.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

internal suspend fun ChatViewModel.sendNotifyReadMessage(action: ChatAction.SendNotifyReadMessageAction) = notifyReadMessage()
