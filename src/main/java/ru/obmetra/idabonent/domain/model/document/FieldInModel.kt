/*
 * Carries one incoming field: Gson fills name, text and optional title from the JSON keys ident,
 * value and title.
 */
package ru.obmetra.idabonent.domain.model.document

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FieldInModel(
    @SerializedName("ident") val name: String,
    @SerializedName("value") val text: String,
    @SerializedName("title") val title: String? = null
) : Parcelable
