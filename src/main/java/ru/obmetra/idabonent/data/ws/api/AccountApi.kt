/*
 * Declares three Retrofit calls for account confirmation: a form post of a code, a GET of the
 * account check state, and a post of a resolution as a serialized body. Every path begins with a
 * slash, so it resolves from the host root.
 */
package ru.obmetra.idabonent.data.ws.api

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import ru.obmetra.idabonent.data.ws.request.account.AccountConfirmRequest
import ru.obmetra.idabonent.data.ws.response.EmptyResponse
import ru.obmetra.idabonent.data.ws.response.account.AccountCheckResponse
import ru.obmetra.idabonent.data.ws.response.account.AccountConfirmResponse

/**
 * API для подтверждения аккаунта абонента
 */
interface AccountApi {

    /**
     * Form-encoded, so both fields travel in the request body, with the Int written as decimal
     * text.
     */
    @FormUrlEncoded
    @POST("/account-confirm-code")
    suspend fun requestAccountConfirm(
        @Field("accountConfirmID") idConfirm: Int,
        @Field("code") code: String
    ): EmptyResponse

    @GET("/account-check")
    suspend fun fetchAccountCheck(): AccountCheckResponse

    @POST("/account-confirm")
    suspend fun sendResolutionAccountConfirm(@Body requestBody: AccountConfirmRequest): AccountConfirmResponse
}
