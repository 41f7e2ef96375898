/*
 * Declares one Retrofit call that posts a phone number and an amount as form fields to create a
 * balance invoice. The amount is sent as the exact string the caller passes.
 */
package ru.obmetra.idabonent.data.ws.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.obmetra.idabonent.data.ws.response.balance.InvoiceBalanceResponse

/**
 * API для пополнения баланса
 */
interface BalanceApi {

    @FormUrlEncoded
    @POST("/balance-invoice")
    suspend fun createInvoice(
        @Field("phone") phone: String,
        @Field("value") value: String
    ): InvoiceBalanceResponse
}
