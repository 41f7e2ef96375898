/*
 * Specializes BaseUseCaseAll with a whole SellerOfRepresenterModel rather than an id, and a
 * Flow<Any> result.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

interface DisableSellerOfRepresenterUseCase :
    BaseUseCaseAll<SellerOfRepresenterModel, Flow<Any>>
