/*
 * Passes the current Firebase push token to a callback, falling back to the saved token and then
 * to an empty string.
 */
package ru.obmetra.idabonent.data.service

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

object AbonentMessagingUtils {

    fun fetchToken(context: Context, action: (String) -> Unit) {
        // Read before the request so either listener can fall back to it.
        val oldToken = SessionPreferencesUtils.getPushTokenKey(context)

        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                action(token ?: oldToken.orEmpty())
            }
            .addOnFailureListener {
                action(oldToken.orEmpty())
            }
    }
}
