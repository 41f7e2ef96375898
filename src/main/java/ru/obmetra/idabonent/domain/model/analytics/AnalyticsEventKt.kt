@file:JvmName("AnalyticsEventKt")

package ru.obmetra.idabonent.domain.model.analytics

// Maps an event name to the name of its parameter
val eventParam = mapOf(
    AnalyticsEvent.CountrySelected.eventName to "country",
    AnalyticsEvent.RegionSelected.eventName to "region",
    AnalyticsEvent.OperatorSelected.eventName to "operator",
    AnalyticsEvent.TariffSelected.eventName to "tariff"
)
