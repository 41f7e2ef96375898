package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetRequestCodeUseCase

/**
 * Asks the server to send an SMS code to the subscriber's phone.
 */
class GetRequestSmsCodeInteractor(private val repository: CardRepository) : GetRequestCodeUseCase {
    override fun execute(): Flow<Any> = repository.sendRequestSmsCode()
}
