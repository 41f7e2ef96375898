/*
 * Takes a CreateMessageChatParam and returns a Flow typed Any, carrying no typed result.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.support.param.CreateMessageChatParam

interface CreateMessageChatUseCase : BaseUseCaseAll<CreateMessageChatParam, Flow<Any>>
