/*
 * Parameterless use case returning a Flow of CodeCountryModel lists.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel

interface GetCodeCountryUseCase : BaseUseCaseOutput<Flow<List<CodeCountryModel>>>
