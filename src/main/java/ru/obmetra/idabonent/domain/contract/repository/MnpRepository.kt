package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.mnp.MnpModel

/**
 * All three methods are abstract. The first two return Flow<Any>, so callers can rely only on
 * completion or failure, not on the emitted value.
 */
interface MnpRepository : BaseRepository {

    /**
     * Запросить дату переноса номера
     * @return Flow { Any }
     */
    fun requestTransferDate(date: String): Flow<Any>

    /**
     * Запросить согласие на передачу данных
     * @return Flow { Any }
     */
    fun requestConfirmPhone(phone: String): Flow<Any>

    /**
     * Подтверждение кода MNP
     * @return Flow {@link MnpModel}
     */
    fun requestConfirmCode(
        code: String,
        phone: String
    ): Flow<MnpModel>
}
