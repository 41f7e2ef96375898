package ru.obmetra.idabonent.data.analytics.tracker

import ru.obmetra.idabonent.domain.contract.analytics.AnalyticsTracker
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent

class AnalyticsManager(
    private val trackers: List<AnalyticsTracker>
) {

    fun logEvent(event: AnalyticsEvent) {
        // Trackers run in list order; an exception from one stops the rest.
        trackers.forEach { tracker ->
            with(tracker) {
                // Empty params go to the name-only overload instead of passing an empty map.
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

    fun logEvent(event: AnalyticsEvent, param: String) {
        trackers.forEach { tracker ->
            with(tracker) {
                logEvent(event.eventName, param)
            }
        }
    }

}
