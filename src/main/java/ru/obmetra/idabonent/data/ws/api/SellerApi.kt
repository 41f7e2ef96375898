package ru.obmetra.idabonent.data.ws.api

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import ru.obmetra.idabonent.data.ws.response.EmptyResponse
import ru.obmetra.idabonent.data.ws.response.seller.SellerResponse

/**
 * Описание методов авторизации/разлогина продавца.
 */
interface SellerApi {

    /**
     * Запрос текущего продавца по коду.
     * [idBarcode] - содержимое считанного кода.
     */
    @GET("/seller")
    suspend fun fetchSeller(@Query("code") idBarcode: String,): SellerResponse

    /**
     * Запрос на выход из бота (разлогин текущего продавца)
     */
    @POST("/seller-logout")
    suspend fun currentSellerLogout(): EmptyResponse

    /**
     * Запрос на отправку кода подтверждения сессии продавца.
     *
     * @param phone номер телефона продавца.
     */
    @FormUrlEncoded
    @POST("/seller-phone-code-send")
    suspend fun requestCode(@Field("phone") phone: String): EmptyResponse

    /**
     * Запрос на подтверждение кода подтверждения сессии продавца.
     *
     * @param phone проверяемый номер телефона - используется совместно с кодом подтверждения.
     * @param code код подтверждения - используется совместно с номером телефона.
     */
    @FormUrlEncoded
    @POST("/seller-phone-confirm")
    suspend fun authorizeByPhoneConfirm(
        @Field("code") code: String,
        @Field("phone") phone: String
    ): SellerResponse

    /**
     * Авторизировать продавца, отправив фотографию с лицом продавца.
     *
     * @param fileRequestBody фотография продавца.
     */
    @Multipart
    @POST("/seller-authorize")
    suspend fun authorizeByPhoto(
        @Part fileRequestBody: MultipartBody.Part?
    ): SellerResponse
}
