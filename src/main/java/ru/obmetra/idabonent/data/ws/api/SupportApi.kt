/*
 * Declares the Retrofit endpoints for the support chat. Three GETs read the same /chat-messages
 * path and differ only in their query parameters. The other calls post a message, mark messages as
 * read and rate the solution of a problem.
 */
package ru.obmetra.idabonent.data.ws.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import ru.obmetra.idabonent.data.ws.response.EmptyResponse
import ru.obmetra.idabonent.data.ws.response.support.MessageChatListResponse

interface SupportApi {

    @GET("/chat-messages")
    suspend fun fetchChatMessages(): MessageChatListResponse

    // Ленивая загрузка сообщений для пагинации
    @GET("/chat-messages")
    suspend fun fetchEarlierChatMessages(@Query("earliestChatMessageID") earliestChatMessageID: Int): MessageChatListResponse

    /**
     * The page argument is sent as offset and pageSize as limit, with no conversion between them.
     */
    @GET("/chat-messages")
    suspend fun fetchChatMessages(
        @Query("offset") page: Int,
        @Query("limit") pageSize: Int
    ): MessageChatListResponse

    /**
     * The text part and the file part are both nullable, and a null one is omitted.
     */
    @Multipart
    @POST("/chat-message")
    suspend fun sendChatMessage(
        @Part("body") messageRequest: RequestBody?,
        @Part fileRequest: MultipartBody.Part?
    ): EmptyResponse

    @PUT("/chat-messages-read")
    suspend fun sendNotifyReadMessages(): EmptyResponse

    /**
     * The evaluation defaults to null and is then left out of the form.
     */
    @FormUrlEncoded
    @POST("/chat-problem-solution")
    suspend fun sendProblemSolutionEvaluation(
        @Field("userProblemState") userProblemState: Int,
        @Field("evaluation") evaluation: Int? = null
    ): EmptyResponse
}
