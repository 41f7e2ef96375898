/*
 * Gson maps one sales point from JSON into SalePoint. It renames wire keys such as salesPointID
 * and ownerName to idPoint and nameOwner, and it nests the point's state and schedule entries as
 * inner types. Every property is nullable, so a missing or null key gives null instead of failing
 * the parse.
 */
package ru.obmetra.idabonent.data.ws.dto.representer

import com.google.gson.annotations.SerializedName

class SalePoint(
    @SerializedName("salesPointID")
    val idPoint: Int?,
    @SerializedName("ownerName")
    val nameOwner: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("address")
    val address: String?,

    @SerializedName("salesPointState")
    val state: StatePoint?,
    @SerializedName("schedule")
    val schedule: List<DayPoint>?
) {
    class StatePoint(
        @SerializedName("salesPointStateID")
        val id: Int?,
        @SerializedName("title")
        val title: String?
    )

    /**
     * The day name, startTime and endTime stay raw strings, and no time parsing happens here.
     */
    class DayPoint(
        @SerializedName("day")
        val name: String?,
        @SerializedName("startTime")
        val startTime: String?,
        @SerializedName("endTime")
        val endTime: String?
    )
}
