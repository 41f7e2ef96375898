package ru.obmetra.idabonent.data.ws.request.salepoint_schedule

/**
 * Has no SerializedName, so JSON keys follow these property names exactly.
 */
class ScheduleSalePointRequest (
    val day: String,
    val startTime: String,
    val endTime: String
)
