package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

/**
 * Service (internet, intercom key, identification) applications. It is a [CardRepository] too,
 * so a service can stand where a card activation is expected; these are the service-only steps.
 */
interface ServiceRepository : CardRepository {

    /**
     * Отправить выбранную компанию
     */
    fun sendCompany(
        idCompany: String,
        latitude: Double?,
        longitude: Double?,
        ipAddress: String?
    ): Flow<ActivationModel>

    /**
     * Отправить телефон или e-mail абонента
     */
    fun sendEmailOrPhone(phone: String?, email: String?): Flow<ActivationModel>

    /**
     * Отправить контактные данные и адрес подключения
     */
    fun sendContactDataWithAddress(
        idType: Int,
        email: String?,
        phone: String?,
        address: String?,
        entrance: String?,
        floor: String?,
        flat: String?,
        fullName: String?,
        latitude: Double?,
        longitude: Double?
    ): Flow<ActivationModel>
}
