/*
 * Streams the repository's nullable referrer and replaces a repository failure with a null value.
 */
package ru.obmetra.idabonent.domain.usecase.referrer

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerStateUseCase
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

@FlowPreview
class GetReferrerStateInteractor constructor(
    private val referrerRepository: ReferrerRepository,
) : GetReferrerStateUseCase {

    /**
     * On error, one null is emitted and the flow ends, so it looks the same as a missing referrer.
     */
    override fun execute(): Flow<ReferrerModel?> =
        referrerRepository.fetchNullableReferrer()
            .map { it }
            .catch { emit(null) }

}
