/*
 * Parameterless use case returning a Flow of HistoryModel lists.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.common.HistoryModel

interface GetHistoryUseCase : BaseUseCaseOutput<Flow<List<HistoryModel>>>
