/*
 * Adapts analytics calls to Firebase Analytics by packing parameters into a Bundle and logging it
 * under the event name.
 */
package ru.obmetra.idabonent.data.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import ru.obmetra.idabonent.domain.contract.analytics.AnalyticsTracker

class FirebaseTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) : AnalyticsTracker {

    override fun logEvent(eventName: String, params: Map<String, Any>) {
        val bundle = android.os.Bundle().apply {
            params.forEach { (key, value) ->
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is Double -> putDouble(key, value)
                    else -> throw IllegalArgumentException("Unsupported type for Firebase analytics")
                }
            }
        }
        // Firebase receives the event only after every entry has been packed.
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    override fun setUserProperty(name: String, value: String) {
        firebaseAnalytics.setUserProperty(name, value)
    }

    override fun logEvent(eventName: String, param: String) {
        val bundle = android.os.Bundle().apply {
            // The parameter is both key and value: param "promo" gives a Bundle of promo=promo.
            putString(param, param)
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    override fun logEvent(eventName: String) {
        val bundle = android.os.Bundle().apply {
            // Имя события передаётся и как параметр
            putString(eventName, eventName)
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }
}
