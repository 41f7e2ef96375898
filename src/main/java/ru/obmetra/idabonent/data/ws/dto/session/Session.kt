package ru.obmetra.idabonent.data.ws.dto.session

import com.google.gson.annotations.SerializedName

/**
 * An app session: its id, token and socket room/event hashes.
 */
class Session(
    @SerializedName("appSessionID")
    val id: Int?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("WSHash")
    val eventHash: String?,
    @SerializedName("WSHashRoom")
    val roomHash: String?
)
