/*
 * Signs a session request with HMAC-SHA256. The request becomes a JSON tree, and its top-level
 * keys are copied into a TreeMap so they come out in sorted order. The sign key is dropped, and
 * the resulting JSON is hashed with the secret and Base64-encoded without line breaks.
 */
package ru.obmetra.idabonent.domain.manager

import android.content.Context
import android.util.Base64
import com.google.gson.JsonElement
import java.util.TreeMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.data.ws.request.AppSessionRequest
import ru.obmetra.idabonent.presentation.utils.NetworkUtils

object SigningManager {

    fun getSecret(context: Context): String = context.getString(R.string.app_secret)

    fun run(secret: String, request: AppSessionRequest): String {
        val gson = NetworkUtils.createGson()
        val jsonObject = gson.toJsonTree(request).asJsonObject

        //сортируем данные. Обязательно!
        val sortedMap = TreeMap<String, JsonElement>()
        jsonObject.entrySet().forEach { sortedMap[it.key] = it.value }

        // Removing sign keeps any signature already set on the request out of its own hash.
        sortedMap.remove("sign")

        val json = gson.toJsonTree(sortedMap).toString()

        // If getting the Mac, building the key or hashing fails, the stack trace is printed and an
        // empty string is returned.
        return try {
            val mac = Mac.getInstance("HmacSHA256")
            val secretKey = SecretKeySpec(secret.toByteArray(), "HmacSHA256")
            mac.init(secretKey)
            Base64.encodeToString(mac.doFinal(json.toByteArray()), Base64.NO_WRAP)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        } ?: ""
    }
}
