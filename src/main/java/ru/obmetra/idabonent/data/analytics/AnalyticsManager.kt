/*
 * Fans each analytics call out to every tracker in list order. An empty list makes every call do
 * nothing, and an exception from one tracker skips the trackers after it.
 */
package ru.obmetra.idabonent.data.analytics

import ru.obmetra.idabonent.domain.contract.analytics.AnalyticsTracker
import ru.obmetra.idabonent.domain.model.analytics.AnalyticsEvent

class AnalyticsManager(private val trackers: List<AnalyticsTracker>) {

    fun logEvent(event: AnalyticsEvent) {
        trackers.forEach { tracker ->
            if (event.params.isEmpty()) {
                tracker.logEvent(event.eventName)
            } else {
                tracker.logEvent(event.eventName, event.params)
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
            tracker.logEvent(event.eventName, param)
        }
    }
}
