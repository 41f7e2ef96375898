/*
 * Provides the last activation status as a use case; unlike the history use case, each emitted
 * value is a single HistoryModel rather than a list, forwarded unaltered.
 */
package ru.obmetra.idabonent.domain.usecase.common

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetLastActivationStatusUseCase
import ru.obmetra.idabonent.domain.model.common.HistoryModel

class GetLastActivationStatusInteractor(private val repository: CommonRepository) : GetLastActivationStatusUseCase {
    override fun execute(): Flow<HistoryModel> {
        return repository.fetchLastActivationStatus()
    }
}
