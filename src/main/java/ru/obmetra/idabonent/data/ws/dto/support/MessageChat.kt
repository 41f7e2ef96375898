/*
 * Holds one support chat message parsed from JSON by Gson, each property bound to its key by
 * @SerializedName. All fields are nullable, so absent keys come through as null.
 */
package ru.obmetra.idabonent.data.ws.dto.support

import com.google.gson.annotations.SerializedName

import java.util.Date

class MessageChat(

    @SerializedName("chatMessageId")
    val chatMessageId: Int?,

    @SerializedName("appSessionIDInit")
    val appSessionIdInit: Int?,

    @SerializedName("officerIdInit")
    val officerIdInit: Int?,

    @SerializedName("body")
    val body: String?,

    @SerializedName("createDate")
    val date: Date?,

    @SerializedName("officerInit")
    val officer: Officer?,

    @SerializedName("systemMessage")
    val systemMessage: Int?,

    @SerializedName("file")
    val file: String?
) {

    /**
     * Only the name is read from the nested officerInit object; Gson skips any other keys in it.
     */
    data class Officer(
        @SerializedName("name")
        val name: String?
    )
}
