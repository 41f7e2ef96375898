/*
 * Specializes BaseUseCaseOutput, with no input type argument, to an untyped Flow<Any>.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow

interface LogoutCurrentSellerAgentUseCase : BaseUseCaseOutput<Flow<Any>>
