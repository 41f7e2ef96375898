/*
 * Recognition result with fields, a document type ID and an optional additional action and MRZ
 * code; Parcelize makes it Parcelable.
 */
package ru.obmetra.idabonent.data.ws.response.activation.card

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import ru.obmetra.idabonent.domain.model.document.FieldInModel

@Parcelize
data class RecognizeData(
    val fields: List<FieldInModel>,
    val documentTypeID: Int,
    val additionalAction: String?,
    @SerializedName("MRZCode")
    val mrzCode: String?
) : Parcelable
