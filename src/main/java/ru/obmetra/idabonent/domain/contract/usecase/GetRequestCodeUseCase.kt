/*
 * Parameterless use case whose execute returns a Flow typed Any.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow

interface GetRequestCodeUseCase : BaseUseCaseOutput<Flow<Any>>
