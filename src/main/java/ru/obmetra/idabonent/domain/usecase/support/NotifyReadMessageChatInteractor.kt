/*
 * Delegates to SupportRepository.notifyReadMessages and returns its flow of untyped results
 * unchanged. Nothing is checked or transformed here, so collecting it simply runs the repository
 * call.
 */
package ru.obmetra.idabonent.domain.usecase.support

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SupportRepository
import ru.obmetra.idabonent.domain.contract.usecase.NotifyReadMessageChatUseCase

class NotifyReadMessageChatInteractor(
    private val repository: SupportRepository
) : NotifyReadMessageChatUseCase {

    override fun execute(): Flow<Any> {
        return repository.notifyReadMessages()
    }
}
