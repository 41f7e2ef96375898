package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

/**
 * Unlike most repositories here, this one does not extend BaseRepository. Only
 * createWithdrawToPhoneBalance is abstract. Every other method completes without emitting unless
 * overridden. The paging defaults of null carry over to all overrides. One class cannot implement
 * both this and UserRepository, because their authorizeByPhoneConfirm signatures match but the
 * return types differ.
 */
interface ReferrerRepository {

    /**
     * Обновить данные клиента
     * @return Flow {@link ReferrerModel}
     */
    fun fetchReferrer(): Flow<ReferrerModel> = emptyFlow()

    /**
     * Обновить данные клиента
     * @return Flow {@link ReferrerModel}
     */
    fun fetchNullableReferrer(): Flow<ReferrerModel?> = emptyFlow()

    /**
     * Отправить смс код
     * @return Flow {@link Any}
     */
    fun requestCodePhone(phone: String): Flow<Any> = emptyFlow()

    /**
     * Подтвердить смс код
     * @return Flow {@link ReferrerModel}
     */
    fun authorizeByPhoneConfirm(
        code: String,
        phone: String
    ): Flow<ReferrerModel> = emptyFlow()

    /**
     * Вывести средства на баланс телефона
     * @return Flow {@link Unit}
     */
    fun createWithdrawToPhoneBalance(
        phone: String,
        value: String
    ): Flow<Unit>

    /**
     * История транзакций
     * @return Flow {@link ReferrerTransactionsModel}
     */
    fun fetchReferrerTransactions(
        page: Int? = null,
        perPage: Int? = null
    ): Flow<ReferrerTransactionsModel> = emptyFlow()


    /**
     * Удалить данные пользователя
     * @return Flow {@link Any}
     */
    fun logoutUser(): Flow<Any> = emptyFlow()
}
