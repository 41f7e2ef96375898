/*
 * Checks a phone number, then asks the repository to confirm that phone, in one cold flow that
 * does nothing until it is collected.
 */
package ru.obmetra.idabonent.domain.usecase.mnp

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.MnpRepository
import ru.obmetra.idabonent.domain.contract.usecase.MnpConfirmPhoneUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmPhoneParam

@FlowPreview
class MnpConfirmPhoneInteractor(@JvmField val repository: MnpRepository) : MnpConfirmPhoneUseCase {

    override fun execute(param: MnpConfirmPhoneParam): Flow<Any> {
        return flowOf(param.phone)
            .onEach {
                // An empty phone throws here, so the collector gets the error and the repository
                // is never called.
                if (it.isEmpty()) throw NullOrEmptyValueException()
            }
            .flatMapConcat {
                // The source holds a single item, so the result is just the repository's own
                // emissions.
                repository.requestConfirmPhone(it)
            }
    }

}
