/*
 * Sends each analytics call to every tracker in the injected list, in list order, and has no state
 * beyond that list. Events without parameters go to the trackers' name-only overload. The two
 * click helpers build a fixed-key map tagged with the screen's simple class name.
 */
package ru.obmetra.idabonent.data.analytics.tracker

import ru.obmetra.idabonent.domain.contract.analytics.AnalyticsTracker
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent

class AnalyticsManager(
    private val trackers: List<AnalyticsTracker>
) {

    fun logEvent(event: AnalyticsEvent) {
        trackers.forEach { tracker ->
            with(tracker) {
                // An empty map picks the name-only overload instead of passing no parameters, so
                // FirebaseTracker then sends a bundle keyed by the event name itself.
                if (event.params.isEmpty()) {
                    logEvent(event.eventName)
                } else logEvent(eventName = event.eventName, params = event.params)
            }
        }
    }

    fun setUserProperty(name: String, value: String) {
        trackers.forEach { tracker ->
            tracker.setUserProperty(name, value)
        }
    }

    /**
     * The single string goes to each tracker unchanged; each tracker decides how it is stored.
     */
    fun logEvent(event: AnalyticsEvent, param: String) {
        trackers.forEach { tracker ->
            with(tracker) {
                logEvent(event.eventName, param)
            }
        }
    }

    /**
     * Tap on the country phone code of a screen's phone field. Values go as text, which every
     * tracker accepts.
     */
    fun clickCodeCountry(screen: Class<*>, index: Int, code: Any?, isValid: Boolean) {
        // Here index stays an Int, while the other values become text, so a null code is sent as
        // "null".
        trackers.forEach { tracker ->
            tracker.logEvent(
                EVENT_CLICK_CODE_COUNTRY,
                mapOf(
                    PARAM_SCREEN to screen.simpleName,
                    "index" to index,
                    "code" to code.toString(),
                    "valid" to isValid.toString()
                )
            )
        }
    }

    /**
     * Tap on a screen's send button with the entered phone code and number.
     */
    fun clickSend(screen: Class<*>, code: Any?, number: Any?, checkingSuccessfulLogin: Boolean?) {
        // Each nullable value is stringified, so checkingSuccessfulLogin = null is sent as
        // "successfulLogin" -> "null", not dropped.
        trackers.forEach { tracker ->
            tracker.logEvent(
                EVENT_CLICK_SEND,
                mapOf(
                    PARAM_SCREEN to screen.simpleName,
                    "code" to code.toString(),
                    "number" to number.toString(),
                    "successfulLogin" to checkingSuccessfulLogin.toString()
                )
            )
        }
    }

    /**
     * Names shared by both click helpers so the event and screen keys stay identical across
     * trackers.
     */
    private companion object {
        const val EVENT_CLICK_CODE_COUNTRY = "click_code_country"
        const val EVENT_CLICK_SEND = "click_send"
        const val PARAM_SCREEN = "screen"
    }
}
