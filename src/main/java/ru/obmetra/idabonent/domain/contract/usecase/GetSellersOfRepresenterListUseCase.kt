/*
 * Specializes BaseUseCaseAll with a nullable String, so callers may pass null, and a Flow of
 * seller lists.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

interface GetSellersOfRepresenterListUseCase :
    BaseUseCaseAll<String?, Flow<List<SellerOfRepresenterModel>>>
