/*
 * Parameterless use case returning a Flow of DocumentTextModel lists, like the offer text.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel

interface GetContractTextUseCase : BaseUseCaseOutput<Flow<List<DocumentTextModel>>>
