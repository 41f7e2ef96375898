/*
 * Checks a push token before handing it to SessionRepository.updatePushToken.
 */
package ru.obmetra.idabonent.domain.usecase.session

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.SessionRepository
import ru.obmetra.idabonent.domain.contract.usecase.UpdatePushTokenUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.usecase.session.param.UpdatePushTokenParam

@FlowPreview
internal class UpdatePushTokenInteractor(private val repository: SessionRepository) :
    UpdatePushTokenUseCase {

    override fun execute(param: UpdatePushTokenParam): Flow<Any> {
        // flowOf emits the one token. onEach throws NullOrEmptyValueException for an empty string,
        // so the repository is not called and the error reaches the collector. A non-empty token,
        // even one character long, goes on to flatMapConcat, which collects the repository flow
        // and re-emits its values.
        return flowOf(param.pushToken)
            .onEach {
                if (it.isEmpty()) {
                    throw NullOrEmptyValueException()
                }
            }.flatMapConcat { repository.updatePushToken(pushToken = it) }
    }
}
