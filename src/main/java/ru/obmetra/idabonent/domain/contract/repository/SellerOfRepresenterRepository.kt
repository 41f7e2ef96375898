package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

/**
 * This interface does not extend BaseRepository, and all three methods are abstract. The null
 * default for search carries over to every override. disableSellerOfRepresenter handles both
 * directions through its disabled flag.
 */
interface SellerOfRepresenterRepository {

    /**
     * Создать доверенное лицо для оформления
     * @return Flow {@link ActivationModel}
     */
    fun createSellerOfRepresenter(): Flow<ActivationModel>

    /**
     * Получить список доверенных лиц для оформления по фильтру search
     * @return Flow {@link SellerOfRepresenterModel}
     */
    fun fetchSellersOfRepresenterList(search: String? = null): Flow<List<SellerOfRepresenterModel>>

    /**
     * Выключить или включить доверенное лицо для оформления
     * @return Flow { Any }
     */
    fun disableSellerOfRepresenter(
        sellerOfRepresenterId: Int,
        disabled: Boolean
    ): Flow<Any>
}
