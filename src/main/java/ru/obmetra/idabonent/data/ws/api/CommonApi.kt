/*
 * Declares Retrofit GET calls for shared reference data: phone codes, commission, companies,
 * content texts, finishing text, history, last activation status and variables. Only the two
 * content calls take parameters, and these go into the URL query. Every path starts with a slash,
 * so Retrofit resolves it from the host root and drops any path in the base URL. Each is a suspend
 * function returning the decoded body, so a non-2xx reply surfaces as Retrofit's HttpException
 * instead of a response object.
 */
package ru.obmetra.idabonent.data.ws.api

import retrofit2.http.GET
import retrofit2.http.Query
import ru.obmetra.idabonent.data.ws.response.common.CodeCountryListResponse
import ru.obmetra.idabonent.data.ws.response.common.CommissionResponse
import ru.obmetra.idabonent.data.ws.response.common.CompanyListResponse
import ru.obmetra.idabonent.data.ws.response.common.DocumentTextListResponse
import ru.obmetra.idabonent.data.ws.response.common.FinishingTextResponse
import ru.obmetra.idabonent.data.ws.response.common.HistoryListResponse
import ru.obmetra.idabonent.data.ws.response.common.HistoryResponse
import ru.obmetra.idabonent.data.ws.response.common.VariableResponse

/**
 * Общие справочники и настройки
 */
interface CommonApi {

    @GET("/phone-codes")
    suspend fun fetchCodeCountries(): CodeCountryListResponse

    @GET("/commission")
    suspend fun fetchCommission(): CommissionResponse

    @GET("/companies")
    suspend fun fetchCompanies(): CompanyListResponse

    /**
     * identifiersJson is a JSON array of text identifiers, e.g. ["contract","contractOptions"].
     */
    @GET("/content-texts")
    suspend fun fetchContentDocumentText(
        @Query("documentTypeID") idType: Int,
        @Query("identifiers") identifiersJson: String
    ): DocumentTextListResponse

    /**
     * finishingTypeID is appended to the query as the decimal text of the Int.
     */
    @GET("/content-finishing-text")
    suspend fun fetchContentFinishingText(@Query("finishingTypeID") idType: Int): FinishingTextResponse

    @GET("/history")
    suspend fun fetchHistory(): HistoryListResponse

    @GET("/activation-last-status")
    suspend fun fetchLastStatus(): HistoryResponse

    /**
     * Takes no parameters; the whole variable set comes back in one VariableResponse.
     */
    @GET("/variables")
    suspend fun fetchVariable(): VariableResponse
}
