package ru.obmetra.idabonent.domain.contract.repository

import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

import ru.obmetra.idabonent.domain.model.user.RepresenterModel

/**
 * Every method defaults to emptyFlow(), so unimplemented ones complete silently without emitting.
 * authorizeByPhoneConfirm here has the same parameters as in ReferrerRepository but a different
 * return type. That makes the two interfaces impossible to implement in one class.
 */
interface UserRepository : BaseRepository {

    /**
     * Обновить данные представителя
     * @return Flow {@link RepresenterModel}
     */
    fun fetchRepresenter(): Flow<RepresenterModel> = emptyFlow()

    /**
     * Обновить данные представителя
     * @return Flow {@link RepresenterModel}
     */
    fun fetchNullableRepresenter(): Flow<RepresenterModel?> = emptyFlow()

    /**
     * Получить данные пользователя по штрихкоду
     * @return Flow {@link RepresenterModel}
     */
    fun fetchUser(idBarcode: String): Flow<RepresenterModel> = emptyFlow()

    /**
     * Отправить смс код
     * @return Flow { Any }
     */
    fun requestCodePhone(phone: String): Flow<Any> = emptyFlow()

    /**
     * Подтвердить смс код
     * @return Flow {@link RepresenterModel}
     */
    fun authorizeByPhoneConfirm(
        code: String,
        phone: String
    ): Flow<RepresenterModel> = emptyFlow()

    /**
     * Авторизация по фото
     * @return Flow { RepresenterModel }
     */
    fun authorizeByPhoto(file: File): Flow<RepresenterModel> = emptyFlow()

    /**
     * Удалить данные представителя
     * @return Flow { Any }
     */
    fun logoutUser(): Flow<Any> = emptyFlow()
}
