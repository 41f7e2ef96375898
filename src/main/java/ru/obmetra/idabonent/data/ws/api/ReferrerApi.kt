package ru.obmetra.idabonent.data.ws.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import ru.obmetra.idabonent.data.ws.response.EmptyResponse
import ru.obmetra.idabonent.data.ws.response.referrer.ReferrerResponse
import ru.obmetra.idabonent.data.ws.response.referrer.ReferrerTransactionsResponse

/**
 * Paths start with "/", so Retrofit resolves them against the host root and drops any path segment
 * of the base URL. Passing null for page or perPage leaves that query parameter out of the
 * request. The withdraw value is a String sent unchanged as a form field, so the caller controls
 * its formatting.
 */
interface ReferrerApi {

    /**
     * Запрос текущего рефера.
     */
    @GET("/referrer")
    suspend fun fetchReferrer(): ReferrerResponse

    /**
     * Запрос на выход из бота (разлогин текущего рефера)
     */
    @POST("/referrer-logout")
    suspend fun logoutReferrer(): EmptyResponse

    /**
     * Запрос на отправку кода подтверждения рефера.
     *
     * @param phone номер телефона.
     */
    @FormUrlEncoded
    @POST("/referrer-phone-code-send")
    suspend fun requestCodePhone(@Field("phone") phone: String): EmptyResponse

    /**
     * Запрос на подтверждение кода подтверждения сессии рефера.
     *
     * @param phone проверяемый номер телефона - используется совместно с кодом подтверждения.
     * @param code код подтверждения - используется совместно с номером телефона.
     */
    @FormUrlEncoded
    @POST("/referrer-phone-confirm")
    suspend fun confirmCodePhone(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): ReferrerResponse

    /**
     * Запрос на получение транзакций рефера с пагинацией
     *
     * @param page страница транзакций.
     * @param perPage количество транзакций на странице.
     */
    @GET("/referrer-transactions")
    suspend fun fetchReferrerTransactions(
        @Query("page") page: Int?,
        @Query("perPage") perPage: Int?
    ): ReferrerTransactionsResponse

    /**
     * Запрос на вывод средств на баланс телефона
     *
     * @param phone номер телефона
     * @param value сумма к списанию
     */
    @FormUrlEncoded
    @POST("/referrer-withdraw")
    suspend fun createWithdrawToPhoneBalance(
        @Field("phone") phone: String,
        @Field("value") value: String,
    ): EmptyResponse
}
