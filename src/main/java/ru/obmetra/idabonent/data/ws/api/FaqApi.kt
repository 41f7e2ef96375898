/*
 * Declares a single Retrofit GET that fetches the FAQ as a category list from the host root.
 */
package ru.obmetra.idabonent.data.ws.api

import retrofit2.http.GET
import ru.obmetra.idabonent.data.ws.response.faq.CategoryListResponse

/**
 * API частых вопросов
 */
interface FaqApi {

    @GET("/faq")
    suspend fun getFaq(): CategoryListResponse
}
