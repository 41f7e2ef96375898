/*
 * Sends a support chat message made of optional text and an optional file through
 * SupportRepository.sendMessage, and fails when both are missing. The check runs inside the flow,
 * so the exception reaches whoever collects it, not the caller of execute. Once collected, the
 * flow deletes the file when it ends, whether it succeeds, fails or is cancelled.
 */
package ru.obmetra.idabonent.domain.usecase.support

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.SupportRepository
import ru.obmetra.idabonent.domain.contract.usecase.CreateMessageChatUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.usecase.support.param.CreateMessageChatParam

@FlowPreview
class CreateMessageChatInteractor(private val repository: SupportRepository) :
    CreateMessageChatUseCase {

    override fun execute(param: CreateMessageChatParam): Flow<Any> {
        return flowOf(param)
            .onEach {
                // Whitespace-only text such as "  " counts as empty, so a file with no text
                // passes.
                if (it.body.isNullOrBlank() && it.file == null) {
                    throw NullOrEmptyValueException()
                }
            }
            .flatMapConcat { repository.sendMessage(it.body, it.file) }
            .onCompletion { param.file?.delete() }
    }
}
