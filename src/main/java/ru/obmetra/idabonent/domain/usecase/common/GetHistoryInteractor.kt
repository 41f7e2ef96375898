/*
 * Wraps the repository's history list behind the history use case, passing the repository Flow
 * straight through so collectors receive exactly what it emits.
 */
package ru.obmetra.idabonent.domain.usecase.common

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetHistoryUseCase
import ru.obmetra.idabonent.domain.model.common.HistoryModel

class GetHistoryInteractor(private val repository: CommonRepository) : GetHistoryUseCase {
    override fun execute(): Flow<List<HistoryModel>> {
        return repository.fetchHistory()
    }
}
