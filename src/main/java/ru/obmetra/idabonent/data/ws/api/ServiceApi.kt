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

import ru.obmetra.idabonent.data.ws.response.EmptyResponse
import ru.obmetra.idabonent.data.ws.response.activation.card.EsiaResponse
import ru.obmetra.idabonent.data.ws.response.activation.service.ServiceResponse
import ru.obmetra.idabonent.data.ws.response.tariff.InvoiceTariffResponse
import ru.obmetra.idabonent.data.ws.response.tariff.TariffListResponse

/**
 * Описание методов запроса АТП.
 */
interface ServiceApi {

    /**
     * Запрос текущего состояния услуги.
     */
    @GET("/service")
    suspend fun fetchService(): ServiceResponse

    /**
     * Запрос данных Esia
     */
    @GET("/service-esia")
    suspend fun fetchEsiaData(): EsiaResponse

    /**
     * Запрос на отправку кода подтверждения.
     */
    @PUT("/service-phone-code-send")
    suspend fun requestSmsCode(): EmptyResponse

    /**
     * Подтверждение кода подтверждения.
     *
     * @param code код подтверждения.
     */
    @FormUrlEncoded
    @POST("/service-phone-confirm")
    suspend fun requestSmsCodeConfirm(
        @Field("code") code: String
    ): ServiceResponse

    /**
     * Указать выбранный тариф.
     *
     * @param idTariff ID тарифа.
     */
    @FormUrlEncoded
    @POST("/service-tariff")
    suspend fun sendTariff(
        @Field("tariffID") idTariff: Int?,
    ): ServiceResponse

    /**
     * Указать адрес принадлежности.
     *
     * @param idTypeService ID типа услуги.
     * @param address адрес принадлежности.
     * @param entrance подъезд принадлежности.
     * @param floor этаж принадлежности.
     * @param flat номер помещения принадлежности.
     * @param fullName фамилия имя отчество принадлежности.
     * @param phone телефон принадлежности.
     * @param email электронная почта принадлежности.
     * @param latitude широта (местоположение).
     * @param longitude долгота (местоположение).
     */
    @FormUrlEncoded
    @POST("/service-address-check")
    suspend fun sendAddress(
        @Field("serviceTypeID") idTypeService: Int,
        @Field("address") address: String?,
        @Field("entrance") entrance: String?,
        @Field("floor") floor: String?,
        @Field("flat") flat: String?,
        @Field("fullName") fullName: String?,
        @Field("phone") phone: String?,
        @Field("email") email: String?,
        @Field("deviceLatitude") latitude: Double?,
        @Field("deviceLongitude") longitude: Double?
    ): ServiceResponse

    /**
     * Указать основные документы ФЛ.
     *
     * @param documentData информация с документа
     * @param typeDocument номер типа документа
     * @param photoOneSideDocument фотокопия первой стороны документа
     * @param photoTwoSideDocument фотокопия второй стороны документа
     * @param faceDocumentFile фотография документа и его владельца
     * @param mrzCode машиночитаемая зона документа
     */
    @Multipart
    @POST("/service-passport")
    suspend fun sendPassportData(
        @Part("document_data") documentData: RequestBody?,
        @Part("documenttypeid") typeDocument: RequestBody,
        @Part photoOneSideDocument: MultipartBody.Part?,
        @Part photoTwoSideDocument: MultipartBody.Part?,
        @Part faceDocumentFile: MultipartBody.Part?,
        @Part("MRZCode") mrzCode: RequestBody?,
    ): ServiceResponse

    /**
     * Отправить данные об адресе из документа.
     *
     * @param address адрес из документа
     * @param photo фотокопия страницы с адресом
     */
    @Multipart
    @POST("/service-passport-address")
    suspend fun sendPassportAddressData(
        @Part("address") address: RequestBody? = null,
        @Part photo: MultipartBody.Part? = null,
    ): ServiceResponse

    /**
     * Загрузить фотографию документа для идентификации.
     *
     * @param photo фотография документа с данными абонента и абонентом.
     */
    @Multipart
    @POST("/service-photo")
    suspend fun sendPhoto(
        @Part photo: MultipartBody.Part?,
    ): ServiceResponse

    /**
     * Отправка данных компании
     * @param companyID идентификатор организации.
     */
    @FormUrlEncoded
    @POST("/service-company")
    suspend fun sendSelectedCompany(
        @Field("companyID") companyID: String?,
        @Field("deviceLatitude") latitude: Double?,
        @Field("deviceLongitude") longitude: Double?,
        @Field("IP") ip: String?,
    ): ServiceResponse

    /**
     * Отправка кода Сбербанка
     * @param code авторизационный код СБЕР ID
     */
    @FormUrlEncoded
    @POST("/service-sber-auth")
    suspend fun sendAuthCodeSber(
        @Field("authCode") code: String
    ): ServiceResponse

    /**
     * Отправка подписи на сервер
     * @param photo подпись пользователя
     * @param options параметры контракта
     */
    @Multipart
    @POST("/service-signature")
    suspend fun sendSignature(
        @Part photo: MultipartBody.Part?,
        @Part("contractOptions") options: RequestBody?,
    ): ServiceResponse

    /**
     * Запрос на получение списка тарифов
     */
    @GET("/service-tariffs")
    suspend fun fetchTariffs(): TariffListResponse

    /**
     * Указание или обновление почты и телефона.
     *
     * @param email адрес электронной почты принадлежности.
     * @param phone телефон принадлежности.
     */
    @FormUrlEncoded
    @POST("/service-phone")
    suspend fun sendEmailOrPhone(
        @Field("email") email: String?,
        @Field("phone") phone: String?
    ): ServiceResponse

    /**
     * Отправка запроса на создание платежа
     */
    @POST("/service-payment")
    suspend fun sendCreatePayment(): InvoiceTariffResponse

    /**
     * Подтверждение платежа
     *
     * @param invoiceId идентификатор из предыдущего запроса
     */
    @FormUrlEncoded
    @PUT("/service-payment")
    suspend fun sendConfirmPayment(
        @Field("invoiceID") invoiceId: Int,
    ): ServiceResponse
}
