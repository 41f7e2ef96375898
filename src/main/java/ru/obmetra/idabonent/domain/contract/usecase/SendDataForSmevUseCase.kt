/*
 * Specializes BaseUseCaseAll with DataForSmevParam, a type from the presentation package, and an
 * untyped Flow<Any>.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevParam

interface SendDataForSmevUseCase: BaseUseCaseAll<DataForSmevParam, Flow<Any>>
