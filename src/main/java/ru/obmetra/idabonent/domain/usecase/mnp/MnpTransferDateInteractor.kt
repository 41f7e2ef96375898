/*
 * Checks a transfer date string, then sends it to the repository, in one cold flow that does
 * nothing until it is collected.
 */
package ru.obmetra.idabonent.domain.usecase.mnp

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.domain.contract.repository.MnpRepository
import ru.obmetra.idabonent.domain.contract.usecase.MnpTransferDateUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpTransferDateParam

@FlowPreview
class MnpTransferDateInteractor(@JvmField val repository: MnpRepository) : MnpTransferDateUseCase {

    override fun execute(param: MnpTransferDateParam): Flow<Any> {
        return flowOf(param.date)
            .onEach {
                // Only emptiness is checked here; the date's format is not checked.
                if (it.isEmpty()) throw NullOrEmptyValueException()
            }
            .flatMapConcat {
                // The date goes on as the same string the caller gave, and the repository's
                // emissions pass through unchanged.
                repository.requestTransferDate(it)
            }
    }

}
