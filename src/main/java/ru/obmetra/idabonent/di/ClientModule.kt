/*
 * Builds the Koin definitions for the Retrofit clients. common() registers an unqualified backend
 * client and a DADATA-qualified suggestions client, neither of them pinned. secure() registers a
 * pinned backend client under that same unqualified key. All of them go through buildService, so
 * each single owns its own OkHttpClient and connection pool.
 */
package ru.obmetra.idabonent.di

import android.content.Context

import com.chuckerteam.chucker.api.ChuckerInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.data.ws.interceptor.DaDataRequestInterceptor
import ru.obmetra.idabonent.data.ws.interceptor.IdWorldRequestInterceptor
import ru.obmetra.idabonent.data.ws.interceptor.applyDebugNetworkConfig
import ru.obmetra.idabonent.presentation.utils.NetworkUtils

object ClientModule {
    /**
     * Callers need get<Retrofit>(DADATA_QUALIFIER) to reach the suggestions client; a plain
     * get<Retrofit>() finds only the backend one.
     */
    val DADATA_QUALIFIER = named("DADATA")

    fun common(): Module = module {
        single {
            val context = get<Context>()
            buildService(
                context = context,
                baseUrl = BuildConfig.BACKEND_URL,
                interceptor = IdWorldRequestInterceptor(appContext = context),
                pinner = null
            )
        }

        single(DADATA_QUALIFIER) {
            buildService(get(), BuildConfig.SUGGESTIONS_URL, DaDataRequestInterceptor(), null)
        }
    }

    /**
     * The pinned client; loaded over the unpinned one of [common] when the scope session requires
     * a pin.
     */
    fun secure(): Module = module {
        single {
            val context = get<Context>()
            buildService(
                context = context,
                baseUrl = BuildConfig.BACKEND_URL,
                interceptor = IdWorldRequestInterceptor(appContext = context),
                pinner = CertificatePinner.Builder()
                    .add(
                        "*.service.example",
                        "sha256/qw5CLSytoBapwKPbko7tl4vIy1eyq2olYtHLYEWCa6U="
                    )
                    .build()
            )
        }
    }

    /**
     * функция-конструктор клиента
     * @param context: Context
     * @param baseUrl: String
     * @param interceptor: Interceptor
     * @param pinner: CertificatePinner? - реализация определения подлинности SSL-сертификата
     * @return Retrofit
     */
    fun buildService(
        context: Context,
        baseUrl: String,
        interceptor: Interceptor,
        pinner: CertificatePinner?,
    ): Retrofit {
        // baseUrl throws if the URL is malformed or its path does not end in '/', so a bad
        // BuildConfig value fails the first time the single is resolved.
        val retrofitBuilder = Retrofit.Builder()
			.baseUrl(baseUrl)
			.addConverterFactory(GsonConverterFactory.create(NetworkUtils.createGson()))

		// Chucker is added before the caller's interceptor, so as the outer interceptor it records
		// requests before that interceptor alters them. Connect, read and write each get a 120 s
		// timeout.
		val clientBuilder =
			OkHttpClient.Builder()
				.connectTimeout(120_000, TimeUnit.MILLISECONDS)
				.readTimeout(120_000, TimeUnit.MILLISECONDS)
				.writeTimeout(120_000, TimeUnit.MILLISECONDS)
				.addInterceptor(ChuckerInterceptor.Builder(context).build())
				.addInterceptor(interceptor)
        clientBuilder.applyDebugNetworkConfig(context)

        // With null the builder keeps OkHttp's default pinner, which pins nothing.
        pinner?.let {
            clientBuilder.certificatePinner(it)
        }

        return retrofitBuilder
            .client(clientBuilder.build())
            .build()
    }


}
