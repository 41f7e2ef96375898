package ru.obmetra.idabonent.data.ws.interceptor

import android.content.Context
import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import okhttp3.Interceptor
import okhttp3.Response

import ru.obmetra.idabonent.domain.manager.SigningManager
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

/**
 * Adds the session token to every request of the main API and signs the request: the "sign"
 * header is the Base64 HMAC-SHA256, keyed with the app secret, of "METHOD path?query" followed
 * by the token (the same algorithm and key SigningManager uses for the session request).
 */
class IdWorldRequestInterceptor(private val appContext: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = SessionPreferencesUtils.getSessionToken(appContext).orEmpty()
        val url = request.url
        val signed = request.method + " " + url.encodedPath +
            (url.encodedQuery?.let { "?$it" } ?: "") + token

        val builder = request.newBuilder()
            .header(HEADER_ACCEPT, CONTENT_JSON)
            .header(HEADER_SIGN, sign(SigningManager.getSecret(appContext), signed))
        if (token.isNotEmpty()) {
            builder.header(HEADER_TOKEN, token)
        }
        return chain.proceed(builder.build())
    }

    private fun sign(secret: String, data: String): String {
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(secret.toByteArray(), ALGORITHM))
        return Base64.encodeToString(mac.doFinal(data.toByteArray()), Base64.NO_WRAP)
    }

    companion object {
        const val HEADER_TOKEN = "token"
        const val HEADER_SIGN = "sign"
        private const val HEADER_ACCEPT = "Accept"
        private const val CONTENT_JSON = "application/json"
        private const val ALGORITHM = "HmacSHA256"
    }
}
