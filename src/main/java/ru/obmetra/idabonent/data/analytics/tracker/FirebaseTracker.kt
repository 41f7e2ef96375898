/*
 * Adapts AnalyticsTracker calls to FirebaseAnalytics by copying values into a Bundle and logging
 * it under the event name. User properties pass straight through.
 */
package ru.obmetra.idabonent.data.analytics.tracker

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import ru.obmetra.idabonent.domain.contract.analytics.AnalyticsTracker

class FirebaseTracker(
    private val firebaseAnalytics: FirebaseAnalytics
) : AnalyticsTracker {

    override fun logEvent(
        eventName: String,
        params: Map<String, Any>
    ) {
        // Entries go in map iteration order, and the bundle is only handed to Firebase after every
        // value fits one of the five supported types.
        val bundle = Bundle()
        // Types such as Boolean fall to else and throw, so nothing is logged.
        params.forEach { (key, value) ->
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                else -> throw IllegalArgumentException("Unsupported type for Firebase analytics")
            }
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    override fun logEvent(eventName: String) {
        // The name-only call still sends one entry whose key and value are both the name, e.g.
        // "open" gives {"open": "open"}.
        firebaseAnalytics.logEvent(eventName, Bundle().also {
            it.putString(eventName, eventName)
        })
    }

    override fun setUserProperty(name: String, value: String) {
        firebaseAnalytics.setUserProperty(name, value)
    }

    override fun logEvent(eventName: String, param: String) {
        // The param string is both key and value, e.g. "profile" gives {"profile": "profile"},
        // logged under eventName.
        firebaseAnalytics.logEvent(eventName, Bundle().also { bundle ->
            bundle.putString(param, param)
        })
    }
}
