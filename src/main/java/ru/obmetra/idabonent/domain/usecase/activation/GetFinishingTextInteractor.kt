/*
 * Turns a finishing type into the repository's finishing-text flow, keyed by the type's id.
 */
package ru.obmetra.idabonent.domain.usecase.activation

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetFinishingTextUseCase
import ru.obmetra.idabonent.domain.model.common.FinishingTextModel
import ru.obmetra.idabonent.domain.model.common.FinishingTypeModel

class GetFinishingTextInteractor(
    private val type: FinishingTypeModel,
    private val repository: CommonRepository
) : GetFinishingTextUseCase {
    /**
     * Nothing is mapped or caught here: the emissions, errors and timing are those of the
     * repository flow.
     */
    override fun execute(): Flow<FinishingTextModel> = repository.fetchContentFinishingTextNew(type.id)
}
