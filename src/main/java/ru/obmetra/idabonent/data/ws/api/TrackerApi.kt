/*
 * Retrofit declaration of the single call that posts an error report to the tracker.
 */
package ru.obmetra.idabonent.data.ws.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ru.obmetra.idabonent.data.ws.response.EmptyResponse

/**
 * API отчётов об ошибках
 */
interface TrackerApi {

    /**
     * Sends the text form-encoded as field "response"; Retrofit omits a null value.
     */
    @FormUrlEncoded
    @POST("/report")
    suspend fun sendReport(@Field("response") response: String?): EmptyResponse
}
