package ru.obmetra.idabonent.data.ws.dto.activation

import com.google.gson.annotations.SerializedName

/**
 * The subscriber of an activation/service with the document data known about him.
 */
class User(
    @SerializedName("document")
    val documentItems: List<DocumentItem>?,
    @SerializedName("userStateID")
    val idState: Int?,
    @SerializedName("userDataSourceID")
    val userDataSourceID: Int?
) {
    /**
     * One document field: its label (see FieldDocumentModel) and text.
     */
    class DocumentItem(
        @SerializedName("label")
        val label: String,
        @SerializedName("value")
        val value: String
    )
}
