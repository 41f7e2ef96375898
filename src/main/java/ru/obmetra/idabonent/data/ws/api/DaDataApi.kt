/*
 * Declares four Retrofit POST calls to the suggestions service. Each sends the same DaDataRequest
 * body type and receives a list response typed to the kind of suggestion: addresses, issuing
 * units, organisations or names.
 */
package ru.obmetra.idabonent.data.ws.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.obmetra.idabonent.data.ws.request.dadata.DaDataRequest
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataAddressListResponse
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataCodeListResponse
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataInnListResponse
import ru.obmetra.idabonent.data.ws.response.dadata.DaDataNameListResponse

/**
 * API сервиса подсказок (адреса, подразделения, организации, ФИО).
 * Paths are relative, so they are resolved under the suggestions base URL.
 */
interface DaDataApi {

    /**
     * These paths have no leading slash, unlike the other API interfaces. Retrofit requires a base
     * URL that ends in a slash, so each path is appended after the base URL's last segment.
     */
    @POST("suggest/address")
    suspend fun filterAddress(@Body body: DaDataRequest): DaDataAddressListResponse

    @POST("suggest/fms_unit")
    suspend fun filterIssuedBy(@Body body: DaDataRequest): DaDataCodeListResponse

    @POST("suggest/party")
    suspend fun filterInn(@Body body: DaDataRequest): DaDataInnListResponse

    @POST("suggest/fio")
    suspend fun filterName(@Body body: DaDataRequest): DaDataNameListResponse
}
