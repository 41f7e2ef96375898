package ru.obmetra.idabonent.data.ws.interceptor

import android.content.Context
import android.util.Log

import okhttp3.OkHttpClient

import ru.obmetra.idabonent.BuildConfig

private const val TAG = "Network"

/**
 * Debug-only network settings: in debug builds each request and its response code are logged;
 * release builds are left unchanged.
 */
fun OkHttpClient.Builder.applyDebugNetworkConfig(context: Context): OkHttpClient.Builder {
    if (BuildConfig.DEBUG) {
        addInterceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            Log.d(TAG, "${context.packageName}: ${request.method} ${request.url} -> ${response.code}")
            response
        }
    }
    return this
}
