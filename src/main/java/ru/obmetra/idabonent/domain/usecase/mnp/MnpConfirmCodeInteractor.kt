/*
 * Checks a phone and code pair, then asks the repository to confirm the code, all in one cold
 * flow. The parameter is wrapped in a one-item flow, checked in onEach, then replaced by the
 * repository's flow, so nothing runs until collection.
 */
package ru.obmetra.idabonent.domain.usecase.mnp

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.MnpRepository
import ru.obmetra.idabonent.domain.contract.usecase.MnpConfirmCodeUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.model.mnp.MnpModel
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmCodeParam

@FlowPreview
class MnpConfirmCodeInteractor(@JvmField val repository: MnpRepository) : MnpConfirmCodeUseCase {

    override fun execute(param: MnpConfirmCodeParam): Flow<MnpModel> {
        return flowOf(param)
            .onEach {
                // An empty phone or code makes the flow fail before the repository is ever called.
                if (it.phone.isEmpty() || it.code.isEmpty()) throw NullOrEmptyValueException()
            }
            .flatMapConcat {
                // The code is passed first and the phone second.
                repository.requestConfirmCode(it.code, it.phone)
            }
    }

}
