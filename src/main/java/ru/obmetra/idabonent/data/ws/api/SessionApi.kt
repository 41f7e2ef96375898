/*
 * Declares the Retrofit calls on the app session: creating it from a serialized body, updating its
 * app version, registering a push token, and fetching the scope for a partner. Creation and update
 * share the /app-session path and differ only in method, and both return a SessionResponse.
 */
package ru.obmetra.idabonent.data.ws.api

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import ru.obmetra.idabonent.data.ws.request.AppSessionRequest
import ru.obmetra.idabonent.data.ws.response.EmptyResponse
import ru.obmetra.idabonent.data.ws.response.session.ScopeSessionResponse
import ru.obmetra.idabonent.data.ws.response.session.SessionResponse

/**
 * API сессии приложения
 */
interface SessionApi {

    /**
     * The body is signed: its "sign" field is the HMAC of the other fields (SigningManager).
     */
    @POST("/app-session")
    suspend fun createSession(@Body request: AppSessionRequest): SessionResponse

    /**
     * PUT on the creation path, form-encoded, so only the version string is sent under versionApp.
     */
    @FormUrlEncoded
    @PUT("/app-session")
    suspend fun updateSession(@Field("versionApp") appVersionCode: String): SessionResponse

    /**
     * Returns an empty response, so the caller learns only whether the call completed or threw.
     */
    @FormUrlEncoded
    @POST("/app-session-push-token")
    suspend fun updatePushToken(@Field("pushToken") pushToken: String): EmptyResponse

    /**
     * partnerID is appended to the query as the decimal text of the Int.
     */
    @GET("/app-session-scope")
    suspend fun fetchScopeSession(@Query("partnerID") idPartner: Int): ScopeSessionResponse
}
