package ru.obmetra.idabonent.data.ws.api

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import ru.obmetra.idabonent.data.ws.request.sellerofrepresenter.DisableSellerRequest
import ru.obmetra.idabonent.data.ws.response.EmptyResponse
import ru.obmetra.idabonent.data.ws.response.activation.service.ServiceResponse
import ru.obmetra.idabonent.data.ws.response.representer.RepresenterResponse
import ru.obmetra.idabonent.data.ws.response.representer.SellersOfRepresenterListResponse
import ru.obmetra.idabonent.data.ws.response.salepoint.SalePointListResponse
import ru.obmetra.idabonent.data.ws.response.salepoint.SalePointPhotosResponse
import ru.obmetra.idabonent.data.ws.response.salepoint.SalePointResponse
import ru.obmetra.idabonent.data.ws.response.salepoint.SalePointSimResponse

/**
 * Описание методов АТП агента.
 */
interface RepresenterApi {

    /**
     * Запрос текущего АТП агента.
     */
    @GET("/sales-representative")
    suspend fun fetchRepresenter(): RepresenterResponse

    /**
     * Запрос на выход из бота (разлогин текущего АТП агента)
     */
    @POST("/sales-representative-logout")
    suspend fun logoutRepresenter(): EmptyResponse

    /**
     * Запрос на отправку кода подтверждения сессии АТП агента.
     *
     * @param phone номер телефона.
     */
    @FormUrlEncoded
    @POST("/sales-representative-phone-code-send")
    suspend fun requestCodePhone(@Field("phone") phone: String): EmptyResponse

    /**
     * Запрос на подтверждение кода подтверждения сессии АТП агента.
     *
     * @param phone проверяемый номер телефона - используется совместно с кодом подтверждения.
     * @param code код подтверждения - используется совместно с номером телефона.
     */
    @FormUrlEncoded
    @POST("/sales-representative-phone-confirm")
    suspend fun confirmCodePhone(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): RepresenterResponse

    /**
     * Запрос проверки SIM-карт ТТ
     *
     * @param idPoint ID торговой точки, которую проверяем
     * @param iccId ICCID SIM-карты
     * @param fromIccId начало диапазона проверки SIM-карт. ICCID SIM-карты
     * @param toIccId конец диапазона проверки SIM-карт. ICCID SIM-карты
     */
    @GET("/sales-representative-sales-point-SIM")
    suspend fun fetchCheckSim(
        @Query("salesPointID") idPoint: Int,
        @Query("ICCID") iccId: String?,
        @Query("ICCIDFrom") fromIccId: String?,
        @Query("ICCIDTo") toIccId: String?
    ): SalePointSimResponse

    /**
     * Запрос на получение оставшихся SIMок точки продаж
     *
     * @param idPoint ID точки продаж
     */
    @GET("/sales-representative-sales-point-SIMs")
    suspend fun fetchRemainingSims(
        @Query("salesPointID") idPoint: Int
    ): SalePointSimResponse

    /**
     * Запрос на получение списка точек продаж
     */
    @GET("/sales-representative-sales-points")
    suspend fun fetchSalePointList(): SalePointListResponse

    /**
     * Запрос на заполнение данными торговую точку
     */
    @Multipart
    @POST("/sales-representative-sales-point")
    suspend fun createSalePoint(
        @Part("phone") phone: RequestBody,
        @Part("code") code: RequestBody,
        @Part("email") email: RequestBody,
        @Part("title") title: RequestBody,
        @Part("ownerName") ownerName: RequestBody,
        @Part("address") address: RequestBody,
        @Part photoFile: MultipartBody.Part?,
        @Part("schedule") schedule: RequestBody
    ): EmptyResponse

    /**
     * Запрос отправки SMS кода на телефон владельца тт
     *
     * @param phone телефон владельца точки продаж
     */
    @FormUrlEncoded
    @POST("/sales-representative-sales-point-phone-code-send")
    suspend fun requestSmsVerification(
        @Field("phone") phone: String
    ): EmptyResponse

    /**
     * Запрос на обновление расписания ТТ
     *
     * @param idPoint ID точки продаж
     * @param schedule новое расписание
     */
    @FormUrlEncoded
    @POST("/sales-representative-sales-point-schedule")
    suspend fun updateSalePointSchedule(
        @Field("salesPointID") idPoint: Int,
        @Field("schedule") schedule: String
    ): SalePointResponse

    /**
     * Запрос на изменение состояния точки продаж
     *
     * @param idPoint ID точки продаж
     * @param idState новое состояние
     */
    @FormUrlEncoded
    @POST("/sales-representative-sales-point-state")
    suspend fun updateSalePointState(
        @Field("salesPointID") idPoint: Int,
        @Field("salesPointStateID") idState: Int
    ): SalePointResponse

    /**
     * Запрос на загрузку SIM карт на ТТ
     *
     * @param idPoint ID точки продаж
     * @param iccIds список ICCID
     */
    @FormUrlEncoded
    @POST("/sales-representative-sales-point-SIM")
    suspend fun uploadSim(
        @Field("salesPointID") idPoint: Int,
        @Field("ICCIDs") iccIds: String
    ): EmptyResponse

    /**
     * Запрос на удаление SIM карты с ТТ
     *
     * @param salesPointId ID точки продаж
     * @param iccId ICCID SIM-карты
     */
    @POST("/sales-representative-sales-point-SIM-delete")
    suspend fun deleteSim(
        @Query("salesPointID") salesPointId: Int,
        @Query("ICCID") iccId: String
    ): EmptyResponse

    /**
     * Запрос на загрузку фото отчёта
     *
     * @param salesPointID ID точки продаж
     * @param photoFile файл
     */
    @Multipart
    @POST("/sales-representative-sales-point-photo")
    suspend fun sendPhotoReport(
        @Part("salesPointID") salesPointID: RequestBody,
        @Part photoFile: MultipartBody.Part?
    ): EmptyResponse

    /**
     * Запрос списка загруженных фото отчёта
     *
     * @param salesPointId ID точки продаж
     */
    @GET("/sales-representative-sales-point-photos")
    suspend fun fetchPhotoReport(
        @Query("salesPointID") salesPointId: Int
    ): SalePointPhotosResponse

    /**
     * Запрос на удаление фото с ТТ
     *
     * @param salesPointId ID точки продаж
     * @param photoId ID фото, которое необходимо удалить
     */
    @FormUrlEncoded
    @POST("/sales-representative-sales-point-photo-delete")
    suspend fun deleteSalesPointPhoto(
        @Field("salesPointID") salesPointId: Int,
        @Field("photoID") photoId: Int
    ): EmptyResponse

    /**
     * Запрос списка продавцов/сотрудников точек продаж,
     * для которых этот сотрудник является АТП представителем
     *
     * [page] страница пагинации
     * [perPage] количество сотрудников на странице
     * [searchString] строка поиска
     */
    @GET("/sales-representative-sellers")
    suspend fun fetchSellersOfRepresenterList(
        @Query("page") page: Int = 1,
        @Query("perPage") perPage: Int = 200,
        @Query("searchString") searchString: String? = null
    ): SellersOfRepresenterListResponse

    /**
     * Запрос на создание продавца/сотрудника точек продаж
     */
    @POST("/sales-representative-seller-service")
    suspend fun createSellerOfRepresenter(): ServiceResponse

    /**
     * Запрос на блокировку продавца/сотрудника точек продаж
     *
     * [body] данные для запроса
     */
    @POST("/sales-representative-seller-disabled")
    suspend fun disableSellerOfRepresenter(@Body body: DisableSellerRequest): EmptyResponse
}
