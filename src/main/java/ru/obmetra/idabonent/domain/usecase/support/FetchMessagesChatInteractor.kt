/*
 * Returns the chat message flow from SupportRepository.fetchChatMessages unchanged. It adds no
 * validation, mapping or error handling, so any failure comes from the repository flow itself.
 */
package ru.obmetra.idabonent.domain.usecase.support

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SupportRepository
import ru.obmetra.idabonent.domain.contract.usecase.FetchMessagesChatUseCase
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

class FetchMessagesChatInteractor(private val repository: SupportRepository) : FetchMessagesChatUseCase {

    override fun execute(): Flow<List<MessageChatModel>> {
        return repository.fetchChatMessages()
    }
}
