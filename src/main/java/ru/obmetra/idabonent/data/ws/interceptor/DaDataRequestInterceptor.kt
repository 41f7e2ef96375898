package ru.obmetra.idabonent.data.ws.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every request of the suggestions service as JSON in and out.
 */
class DaDataRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Content-Type", "application/json")
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
