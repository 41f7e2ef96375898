/*
 * Declares three form-encoded Retrofit POSTs for number transfer: sending a code to a phone,
 * setting the transfer date, and confirming the code for that phone. Only the confirmation returns
 * data; the other two return an empty response.
 */
package ru.obmetra.idabonent.data.ws.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.obmetra.idabonent.data.ws.response.EmptyResponse
import ru.obmetra.idabonent.data.ws.response.mnp.MnpResponse

/**
 * API переноса номера (MNP)
 */
interface MnpApi {

    @FormUrlEncoded
    @POST("/mnp-phone-code-send")
    suspend fun requestConfirmPhone(@Field("phone") phone: String): EmptyResponse

    /**
     * The date is posted exactly as the caller formats it; no format is imposed here.
     */
    @FormUrlEncoded
    @POST("/mnp-transfer-date")
    suspend fun requestTransferDate(@Field("date") date: String): EmptyResponse

    @FormUrlEncoded
    @POST("/mnp-phone-confirm")
    suspend fun requestConfirmCode(
        @Field("code") code: String,
        @Field("phone") phone: String
    ): MnpResponse
}
