/*
 * Loads earlier chat messages by passing the integer parameter unchanged to
 * SupportRepository.fetchEarlierChatMessages and returning that flow as is, with no checks or
 * mapping here.
 */
package ru.obmetra.idabonent.domain.usecase.support

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SupportRepository
import ru.obmetra.idabonent.domain.contract.usecase.FetchEarlierMessagesChatUseCase
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

class FetchEarlierMessagesInteractor(val repository: SupportRepository) :
    FetchEarlierMessagesChatUseCase {

    override fun execute(param: Int): Flow<List<MessageChatModel>> {
        return repository.fetchEarlierChatMessages(param)
    }
}
