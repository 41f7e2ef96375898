/*
 * Parameterless use case returning a Flow of MessageChatModel lists.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

interface FetchMessagesChatUseCase : BaseUseCaseOutput<Flow<List<MessageChatModel>>>
