/*
 * Gson maps one sales point photo. Gson's configured date handling turns createDate into a Date.
 */
package ru.obmetra.idabonent.data.ws.dto.representer

import com.google.gson.annotations.SerializedName

import java.util.Date

class SalePointPhoto(
    @SerializedName("id")
    val photoId: Int,
    @SerializedName("photoFile")
    val photoFile: String?,
    @SerializedName("createDate")
    val createDate: Date?,
)
