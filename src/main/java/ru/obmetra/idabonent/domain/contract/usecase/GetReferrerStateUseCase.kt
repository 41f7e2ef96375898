/*
 * Specializes BaseUseCaseOutput to a Flow whose ReferrerModel values may be null.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

interface GetReferrerStateUseCase : BaseUseCaseOutput<Flow<ReferrerModel?>>
