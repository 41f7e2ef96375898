/*
 * Wraps one MessageChatModel as a single use case parameter.
 */
package ru.obmetra.idabonent.domain.usecase.support.param

import ru.obmetra.idabonent.domain.model.support.MessageChatModel

data class GetMessageChatParam(val message: MessageChatModel)
