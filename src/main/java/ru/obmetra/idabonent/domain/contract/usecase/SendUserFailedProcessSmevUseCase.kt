/*
 * Specializes BaseUseCaseAll with a plain Boolean and an untyped Flow<Any>.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow

interface SendUserFailedProcessSmevUseCase: BaseUseCaseAll<Boolean, Flow<Any>>
