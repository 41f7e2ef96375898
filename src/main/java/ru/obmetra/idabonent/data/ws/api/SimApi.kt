/*
 * Declares the Retrofit endpoints for SIM activation, arranged in step regions; most calls send
 * one step's data and get back an ActivationResponse, while a few return EmptyResponse, a list, an
 * invoice or a recognition result. Each method is a separate request, and nothing here enforces
 * the order of the steps. Null form fields, query values and parts are left out of the request, so
 * optional arguments may simply be passed as null. Paths start with a slash, so Retrofit resolves
 * them from the root of the base URL's host.
 */
package ru.obmetra.idabonent.data.ws.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query
import ru.obmetra.idabonent.data.ws.request.smev.ConfirmUserSmevRequest
import ru.obmetra.idabonent.data.ws.response.EmptyResponse
import ru.obmetra.idabonent.data.ws.response.activation.card.ActivationResponse
import ru.obmetra.idabonent.data.ws.response.activation.card.EsiaResponse
import ru.obmetra.idabonent.data.ws.response.activation.card.RecognizeResponse
import ru.obmetra.idabonent.data.ws.response.operator.CountryListResponse
import ru.obmetra.idabonent.data.ws.response.operator.OperatorListResponse
import ru.obmetra.idabonent.data.ws.response.tariff.InvoiceTariffResponse
import ru.obmetra.idabonent.data.ws.response.tariff.RegionListResponse
import ru.obmetra.idabonent.data.ws.response.tariff.TariffListResponse

/**
 * API для работы с SIM-картами
 */
interface SimApi {

    /**
     * Takes no identifier, so no argument here chooses which activation comes back.
     */
    @GET("/activation")
    suspend fun fetchActivation(): ActivationResponse

    /**
     * Uses the same path as fetchActivation, but as a form POST; a null latitude or longitude is
     * dropped, so a call without location sends only contactEmail and contactPhone.
     */
    @FormUrlEncoded
    @POST("/activation")
    suspend fun createActivation(
        @Field("contactEmail") email: String,
        @Field("contactPhone") phone: String,
        @Field("device_latitude") latitude: Double?,
        @Field("device_longitude") longitude: Double?,
    ): ActivationResponse

    //region STEP 1

    @FormUrlEncoded
    @POST("/sber-auth")
    suspend fun sendAuthCodeSber(
        @Field("authCode") code: String
    ): ActivationResponse
    //endregion

    //region STEP 2
    @PUT("/activation-phone-code-send")
    suspend fun requestSmsCode(): EmptyResponse

    /**
     * Confirms the code requested by requestSmsCode; both are PUTs, and only this one sends a form
     * body.
     */
    @FormUrlEncoded
    @PUT("/activation-phone-confirm")
    suspend fun requestSmsCodeConfirm(
        @Field("code") code: String
    ): ActivationResponse

    /**
     * The contact-phone variant uses POST with no body, unlike the PUT in requestSmsCode.
     */
    @POST("/activation-contact-phone-code-send")
    suspend fun requestContactSmsCode(): EmptyResponse

    /**
     * Confirms the code requested by requestContactSmsCode and returns the updated activation.
     */
    @FormUrlEncoded
    @POST("/activation-contact-phone-confirm")
    suspend fun requestContactSmsCodeConfirm(
        @Field("code") code: String
    ): ActivationResponse
    //endregion

    //region STEP 3
    @FormUrlEncoded
    @POST("/activation-imei")
    suspend fun sendImei(@Field("imei") imeiValue: String): ActivationResponse
    //endregion

    //region STEP 4
    @GET("/activation-eSIM-operators")
    suspend fun fetchOperators(
        @Query("countryID") idCountry: Int? = null,
        @Query("regionID") idRegion: Int? = null
    ): OperatorListResponse

    /**
     * Both ids are non-null, so both fields are always sent, unlike the optional filters of
     * fetchOperators.
     */
    @FormUrlEncoded
    @POST("/activation-operator")
    suspend fun sendOperator(
        @Field("countryID") idCountry: Int,
        @Field("operatorID") idOperator: Int,
    ): ActivationResponse
    //endregion

    //region STEP 5
    @GET("/activation-eSIM-countries")
    suspend fun fetchCountries(): CountryListResponse

    /**
     * Takes no country, unlike the eSIM region calls below.
     */
    @GET("/activation-regions")
    suspend fun fetchFilterRegionList(): RegionListResponse

    /**
     * Sends exactly the same request as fetchAllRegionList; the two differ only in name.
     */
    @GET("/activation-eSIM-regions")
    suspend fun fetchNewRegions(
        @Query("countryID") idCountry: Int
    ): RegionListResponse

    /**
     * Same GET and countryID query as fetchNewRegions.
     */
    @GET("/activation-eSIM-regions")
    suspend fun fetchAllRegionList(
        @Query("countryID") idCountry: Int
    ): RegionListResponse

    /**
     * With a null regionID the query is omitted, so the request carries no region filter.
     */
    @GET("/activation-tariffs")
    suspend fun fetchTariffs(
        @Query("regionID") idRegion: Int? = null
    ): TariffListResponse

    /**
     * Either field may be null and is then omitted; for example, sendTariff(12, null) sends only
     * regionID=12.
     */
    @FormUrlEncoded
    @PUT("/activation-tariff")
    suspend fun sendTariff(
        @Field("regionID") idRegion: Int?,
        @Field("tariffID") idTariff: Int?
    ): ActivationResponse

    /**
     * The eSIM counterpart of sendTariff uses POST and requires both ids.
     */
    @FormUrlEncoded
    @POST("/activation-eSIM")
    suspend fun sendEsimTariff(
        @Field("regionID") idRegion: Int,
        @Field("tariffID") tariffID: Int
    ): ActivationResponse
    //endregion

    //region STEP 6
    @FormUrlEncoded
    @PUT("/activation-payment")
    suspend fun sendConfirmPayment(@Field("invoiceID") invoiceId: Int): ActivationResponse

    /**
     * Shares its path with sendConfirmPayment, but as a POST with no body, and returns
     * InvoiceTariffResponse instead of an activation.
     */
    @POST("/activation-payment")
    suspend fun sendCreatePayment(): InvoiceTariffResponse
    //endregion

    //region STEP 6
    @Multipart
    @POST("/activation-iccid")
    suspend fun sendBarcode(
        @Part("ICCID") iccIdBody: RequestBody,
        @Part fileBody: MultipartBody.Part?,
        @Part("device_latitude") latitudeBody: RequestBody?,
        @Part("device_longitude") longitudeBody: RequestBody?
    ): ActivationResponse

    /**
     * Posts to the same path as sendBarcode, but the only part is actualizationID, with no ICCID
     * or file.
     */
    @Multipart
    @POST("/activation-iccid")
    suspend fun actualizationSim(
        @Part("actualizationID") actualizationIdBody: RequestBody
    ): ActivationResponse
    //endregion

    //region STEP 7
    @Multipart
    @POST("/activation-photo")
    suspend fun sendPhoto(
        @Part photo: MultipartBody.Part?
    ): ActivationResponse

    /**
     * Here the media part is required, unlike the nullable one in sendPhoto.
     */
    @Multipart
    @POST("/activation-video-recording")
    suspend fun sendVideoRecording(
        @Part photo: MultipartBody.Part
    ): ActivationResponse

    /**
     * contractOptions is always sent; the image part is skipped when it is null.
     */
    @Multipart
    @POST("/activation-signature")
    suspend fun sendSignature(
        @Part photo: MultipartBody.Part?,
        @Part("contractOptions") options: RequestBody
    ): ActivationResponse

    /**
     * Returns EmptyResponse, not an activation, unlike sendSignature.
     */
    @Multipart
    @POST("/activation-seller-signature")
    suspend fun sendSellerSignature(
        @Part photo: MultipartBody.Part?
    ): EmptyResponse

    /**
     * documenttypeid is the only required part; each null part is omitted. The three unnamed image
     * parts must be MultipartBody.Part values that carry their own form-data names.
     */
    @Multipart
    @POST("/activation-passport")
    suspend fun sendPassportData(
        @Part("document_data") documentData: RequestBody?,
        @Part("documenttypeid") typeDocument: RequestBody,
        @Part photoOneSideDocument: MultipartBody.Part?,
        @Part photoTwoSideDocument: MultipartBody.Part?,
        @Part faceDocumentFile: MultipartBody.Part?,
        @Part("MRZCode") mrzCode: RequestBody?,
        @Part("sellerID") idSeller: RequestBody?
    ): ActivationResponse

    /**
     * Reuses the document_data part name from sendPassportData, with no type or images.
     */
    @Multipart
    @POST("/activation-additional-data")
    suspend fun sendMissingData(@Part("document_data") documentData: RequestBody?): ActivationResponse

    /**
     * Returns RecognizeResponse rather than an activation, and its path sits outside the
     * activation-prefixed paths.
     */
    @Multipart
    @POST("/document-recognize")
    suspend fun uploadForRecognition(
        @Part photo: MultipartBody.Part?,
    ): RecognizeResponse

    /**
     * Both parts default to null, so a caller can send the address, the photo or both.
     */
    @Multipart
    @POST("/activation-passport-address")
    suspend fun sendPassportAddressData(
        @Part("address") address: RequestBody? = null,
        @Part photo: MultipartBody.Part? = null
    ): ActivationResponse
    //endregion

    //region STEP "Re-Register"
    @POST("/activation-eSIM-unlink")
    suspend fun unlinkEsim(): EmptyResponse
    //endregion

    //region ESIA send smev
    /**
     * Для идентификации абонента в АСР Центр СМЭВ
     */
    @FormUrlEncoded
    @POST("/activation-data-for-smev-find-user")
    suspend fun sendDataForSmev(
        @Field("email") email: String?,
        @Field("phone") phone: String?,
        @Field("snils") snils: String?
    ): EmptyResponse

    /**
     * Unlike the other calls here, sends a whole ConfirmUserSmevRequest as the body, serialized by
     * the Retrofit instance's converter.
     */
    @POST("/activation-smev-find-user-failed-process")
    suspend fun sendProcessSmev(
        @Body body: ConfirmUserSmevRequest,
    ): EmptyResponse
    //endregion

    //region for max activation

    @GET("/activation-esia")
    suspend fun fetchEsiaData(): EsiaResponse

    /**
     * The code field is required; deletePromocode undoes it with no argument.
     */
    @FormUrlEncoded
    @POST("/activation-promo-code")
    suspend fun sendPromocode(@Field("code")code: String): EmptyResponse

    /**
     * Sends no body or parameter.
     */
    @POST("/activation-promo-code-delete")
    suspend fun deletePromocode(): EmptyResponse

    /**
     * Annotation order does not matter to Retrofit; unlike the promo-code calls, this one returns
     * ActivationResponse.
     */
    @POST("/activation-partner-order-confirm")
    @FormUrlEncoded
    suspend fun requestPartnerCodeConfirm(@Field("code")code: String): ActivationResponse
    //endregion
}
